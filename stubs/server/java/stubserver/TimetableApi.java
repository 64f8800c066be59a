/*
 * Stand-in school server: the timetable picture (issue 19). Its endpoints come with that issue.
 */
package stubserver;

class TimetableApi {
    static void register(SchoolServer server) {
    }
}

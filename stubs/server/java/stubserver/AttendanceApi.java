/*
 * Stand-in school server: the attendance viewer's token (issue 24). Its endpoints come with that issue.
 */
package stubserver;

class AttendanceApi {
    static void register(SchoolServer server) {
    }
}

/*
 * Stand-in school server: class teachers (issue 19). Its endpoints come with that issue.
 */
package stubserver;

class TeacherApi {
    static void register(SchoolServer server) {
    }
}

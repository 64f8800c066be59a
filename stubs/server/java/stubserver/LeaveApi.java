/*
 * Stand-in school server: student leave (issue 19). Its endpoints come with that issue.
 */
package stubserver;

class LeaveApi {
    static void register(SchoolServer server) {
    }
}

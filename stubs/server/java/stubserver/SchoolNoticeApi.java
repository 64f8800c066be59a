/*
 * Stand-in school server: school and system notices (issue 18). Its endpoints come with that issue.
 */
package stubserver;

class SchoolNoticeApi {
    static void register(SchoolServer server) {
    }
}

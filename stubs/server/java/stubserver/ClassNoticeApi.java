/*
 * Stand-in school server: class notices (issue 14). Its endpoints come with that issue.
 */
package stubserver;

class ClassNoticeApi {
    static void register(SchoolServer server) {
    }
}

/*
 * Stand-in school server: board messages (issue 22). Its endpoints come with that issue.
 */
package stubserver;

class BoardMessageApi {
    static void register(SchoolServer server) {
    }
}

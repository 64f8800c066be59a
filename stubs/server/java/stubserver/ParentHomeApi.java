/*
 * Stand-in school server: the parent home feed (issue 12). Its endpoints come with that issue.
 */
package stubserver;

class ParentHomeApi {
    static void register(SchoolServer server) {
    }
}

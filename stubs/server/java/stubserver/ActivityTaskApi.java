/*
 * Stand-in school server: class activities and tasks (issue 17). Its endpoints come with that issue.
 */
package stubserver;

class ActivityTaskApi {
    static void register(SchoolServer server) {
    }
}

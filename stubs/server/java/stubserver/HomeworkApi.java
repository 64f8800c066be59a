/*
 * Stand-in school server: homework (issue 15). Its endpoints come with that issue.
 */
package stubserver;

class HomeworkApi {
    static void register(SchoolServer server) {
    }
}

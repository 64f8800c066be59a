/*
 * Stand-in school server: work arrangement (issue 23). Its endpoints come with that issue.
 */
package stubserver;

class WorkPlanApi {
    static void register(SchoolServer server) {
    }
}

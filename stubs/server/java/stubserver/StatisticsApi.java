/*
 * Stand-in school server: statistics (issue 20). Its endpoints come with that issue.
 */
package stubserver;

class StatisticsApi {
    static void register(SchoolServer server) {
    }
}

/*
 * Stand-in school server: the growth record (issue 16). Its endpoints come with that issue.
 */
package stubserver;

class GrowthApi {
    static void register(SchoolServer server) {
    }
}

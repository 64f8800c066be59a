/*
 * Stand-in school server: weekly recipes (issue 19). Its endpoints come with that issue.
 */
package stubserver;

class RecipesApi {
    static void register(SchoolServer server) {
    }
}

/*
 * Stand-in school server: the class circle (issue 13). Its endpoints come with that issue.
 */
package stubserver;

class ClassCircleApi {
    static void register(SchoolServer server) {
    }
}

/*
 * Stand-in school server: family binding and invitations (issue 21). Its endpoints come with that issue.
 */
package stubserver;

class FamilyBindApi {
    static void register(SchoolServer server) {
    }
}

/*
 * Stand-in backend (not part of the app): the point and badge guides.
 */
package backend;

class GuideRoutes {

    static void register(Backend backend) {
        backend.route("/ptl/mbd/pnt/Point/selectListPointGuide.mob", request -> backend.data("pointGuides"));
        backend.route("/ptl/mbd/bdg/BadgeMob/selectBadgeGuide.mob", request -> backend.data("badgeGuides"));
    }
}

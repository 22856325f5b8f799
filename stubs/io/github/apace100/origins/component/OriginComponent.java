// Stand-in for Origins' OriginComponent: whether the player is choosing an origin (its selection screen is open).
package io.github.apace100.origins.component;

public class OriginComponent {
    private boolean selectingOrigin;

    public boolean isSelectingOrigin() {
        return selectingOrigin;
    }

    public void selectingOrigin(boolean selectingOrigin) {
        this.selectingOrigin = selectingOrigin;
    }
}

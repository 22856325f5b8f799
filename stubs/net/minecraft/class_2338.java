// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 ofFloored(class_243 pos) {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351), (int) Math.floor(pos.field_1350));
    }

    public class_2338 method_10069(int x, int y, int z) {
        return new class_2338(method_10263() + x, method_10264() + y, method_10260() + z);
    }

    public class_2338 method_10087(int distance) {
        return method_10069(0, -distance, 0);
    }

    public class_2338 method_10084() {
        return method_10069(0, 1, 0);
    }

    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.x, direction.y, direction.z);
    }

    public class_2338 method_10062() {
        return this;
    }

    /**
     * A start above the end on any axis gives no positions here; Minecraft sorts each axis's
     * corners and yields one reused mutable position.
     */
    public static Iterable<class_2338> method_10097(class_2338 start, class_2338 end) {
        List<class_2338> positions = new ArrayList<>();
        for (int x = start.method_10263(); x <= end.method_10263(); x++) {
            for (int y = start.method_10264(); y <= end.method_10264(); y++) {
                for (int z = start.method_10260(); z <= end.method_10260(); z++) {
                    positions.add(new class_2338(x, y, z));
                }
            }
        }
        return positions;
    }
}

// Stand-in for Minecraft's Scoreboard: objectives by name.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();

    public class_266 method_1165(String name) {
        return objectives.get(name);
    }

    /**
     * This only stores the objective; unlike Minecraft's server scoreboard, no update hook runs.
     */
    public class_266 method_1168(String name, class_274 criterion, class_2561 displayName, class_274.class_275 renderType) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        class_266 objective = new class_266(name, criterion, displayName, renderType);
        objectives.put(name, objective);
        return objective;
    }

    public Map<String, class_266> getObjectives() {
        return objectives;
    }
}

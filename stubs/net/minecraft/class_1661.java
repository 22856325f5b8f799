// Stand-in for Minecraft's PlayerInventory: 36 slots that stack like items.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    public boolean method_7394(class_1799 stack) {
        for (int slot = 0; slot < main.size() && !stack.method_7960(); slot++) {
            class_1799 held = main.get(slot);
            boolean empty = held.method_7960();
            // Stacks only when neither stack has a custom name, in place of Minecraft's full
            // item-data match.
            if (empty || held.method_31574(stack.method_7909()) && !held.method_7938() && !stack.method_7938()) {
                int moved = Math.min(stack.getCount(), stack.getMaxCount() - held.getCount());
                if (empty) {
                    held = stack.method_7972();
                    held.method_7939(0);
                    main.set(slot, held);
                }
                held.method_7939(held.getCount() + moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }
}

/*
 * Filters touch input to child modifiers by named groups, where only untagged modifiers and those
 * in the front group receive touches. GroupManager keeps a name-to-group map and a rotating order
 * of group names whose first entry is active. Each touch first passes through the base group's
 * per-child check, then a two-finger double-tap detector that rotates the active group and shows a
 * toast.
 */
package com.ixvevio.charting.modifiers;

import android.widget.Toast;

import com.ixvevio.charting.utility.SimpleTwoFingerDoubleTapDetector;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;

public class SwitchableModifierGroup extends ModifierGroup implements SimpleTwoFingerDoubleTapDetector.OnTwoFingerDoubleTapListener {

    public static class GroupManager {
        /**
         * Keyed by modifier name, so modifiers sharing a name share one group entry.
         */
        private final HashMap<String, String> groupByModifier = new HashMap<>();
        /**
         * Distinct group names in first-registration order; the head is the active group.
         */
        private final Deque<String> groupOrder = new LinkedList<>();

        public final boolean checkGroup(final IChartModifierCore modifier) {
            final String modifierName = modifier.getName();
            String modifierGroup = groupByModifier.get(modifierName);
            // Untagged modifiers pass in every group; a tagged name implies groupOrder is
            // non-empty, since registering always adds the group.
            if (modifierGroup == null) {
                return true;
            }

            return modifierGroup.equals(groupOrder.getFirst());
        }

        public void deregisterModifierInGroup(final IChartModifierCore modifier) {
            // The group name stays in groupOrder, so rotation can still land on a group with no
            // members left.
            groupByModifier.remove(modifier.getName());
        }

        public void registerModifierInGroup(final IChartModifierCore modifier, final String groupName) {
            groupByModifier.put(modifier.getName(), groupName);

            // Only the first registration fixes a group's position; re-registering does not
            // reorder.
            if (!groupOrder.contains(groupName)) {
                groupOrder.addLast(groupName);
            }
        }

        public String switchGroup() {
            // Rotates the order: [A, B, C] becomes [B, C, A] and returns B. With no registered
            // group, returns null.
            if (groupOrder.isEmpty()) {
                return null;
            }
            groupOrder.addLast(groupOrder.removeFirst());
            return groupOrder.getFirst();
        }
    }

    protected final GroupManager manager = new GroupManager();
    private final SimpleTwoFingerDoubleTapDetector doubleTapDetector = new SimpleTwoFingerDoubleTapDetector(this);

    @Override
    protected boolean isTouchArgsValidForModifier(final ModifierTouchEventArgs args, final IChartModifier modifier) {
        // When the group check fails, the base validity check is not called.
        return manager.checkGroup(modifier) && super.isTouchArgsValidForModifier(args, modifier);
    }

    @Override
    public void onTouch(final ModifierTouchEventArgs args) {
        super.onTouch(args);
        // OR keeps a handled flag set by the children even when the detector reports false.
        args.isHandled |= doubleTapDetector.onTouchEvent(args.e);
    }

    public void addModifier(final IChartModifier modifier) {
        getChildModifiers().add(modifier);
    }

    public void addModifierWithGroup(final IChartModifier modifier, final String groupName) {
        addModifier(modifier);
        manager.registerModifierInGroup(modifier, groupName);
    }

    public void removeModifigierWithGroup(final IChartModifier modifier) {
        getChildModifiers().remove(modifier);
        manager.deregisterModifierInGroup(modifier);
    }

    @Override
    public void onTwoFingerDoubleTap() {
        String newActiveGroup = manager.switchGroup();
        if (newActiveGroup == null) {
            return;
        }
        // Reached only when at least one group is registered.
        Toast.makeText(getContext(), "Switching to: " + newActiveGroup, Toast.LENGTH_SHORT).show();
    }

}

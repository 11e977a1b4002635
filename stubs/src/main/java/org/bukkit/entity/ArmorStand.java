// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends Entity {

    void setSmall(boolean small);

    void setHelmet(ItemStack item);

    void setVisible(boolean visible);

    void setMarker(boolean marker);

    void setHeadPose(EulerAngle pose);
}

package com.pelbetia.item;

import net.minecraft.world.item.Item;

/**
 * The Contract: binds a pact at the altar and holds the spells the bound spirits have granted, in
 * its Iron's spell container. It may be carried in the inventory or worn in a Curios slot.
 */
public class ContractItem extends Item {

    public ContractItem(Properties properties) {
        super(properties);
    }
}

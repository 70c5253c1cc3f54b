package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

/**
 * The product side of an order row (source 1); MyOrderEntity parses it from the row itself.
 */
public class MyOrderItemEntity extends BaseEntity {
}

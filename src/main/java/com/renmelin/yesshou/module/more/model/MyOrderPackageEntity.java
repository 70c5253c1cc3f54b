package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

/**
 * The package side of an order row (source 2); MyOrderEntity parses it from the row itself.
 */
public class MyOrderPackageEntity extends BaseEntity {
}

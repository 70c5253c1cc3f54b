/*
 * Uses the URI's String.hashCode in decimal as the name, possibly with a leading minus sign.
 */
package com.renmelin.yesshou.dal.cache.Universalimageloader.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}

}

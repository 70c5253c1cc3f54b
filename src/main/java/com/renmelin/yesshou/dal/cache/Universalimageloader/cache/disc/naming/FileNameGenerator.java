/*
 * Contract for turning an image URI string into a file name string.
 */
package com.renmelin.yesshou.dal.cache.Universalimageloader.cache.disc.naming;

public interface FileNameGenerator {
	String generate(String imageUri);
}

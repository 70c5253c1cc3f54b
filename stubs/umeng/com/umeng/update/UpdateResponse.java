/*
 * Stand-in for Umeng's UpdateResponse, written for this project: the opaque answer of an update
 * check, handed back to the agent (the stand-in never has one).
 */
package com.umeng.update;

public class UpdateResponse {
}

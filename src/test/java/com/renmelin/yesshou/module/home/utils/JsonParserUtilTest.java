/*
 * Checks JsonParserUtil.getVoiceText: it joins the w value of every cw entry across all ws
 * segments, in order, and answers an empty string when the input is not JSON.
 */
package com.renmelin.yesshou.module.home.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonParserUtilTest {

	@Test
	public void joinsTheWordsOfEverySegment() {
		// Three segments, the second with two candidates, both of which are kept: "我要" + "减肥" +
		// "x" + "。".
		String json = "{\"ws\":[{\"cw\":[{\"w\":\"我要\"}]},{\"cw\":[{\"w\":\"减肥\"},{\"w\":\"x\"}]},{\"cw\":[{\"w\":\"。\"}]}]}";
		assertEquals("我要减肥x。", JsonParserUtil.getVoiceText(json));
	}

	@Test
	public void answersEmptyForAReplyThatIsNoJson() {
		assertEquals("", JsonParserUtil.getVoiceText("not json"));
	}
}

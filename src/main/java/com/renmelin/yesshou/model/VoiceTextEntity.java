/*
 * Parser type for dictation results, with public fields for the recognized words, positions and
 * scores. Its paser only casts the input to JSONObject and always returns null, so it fills none
 * of these fields. An input that is not a JSONObject throws ClassCastException.
 */
package com.renmelin.yesshou.model;

import com.renmelin.toothin.parser.Parser;

import org.json.JSONObject;

public class VoiceTextEntity implements Parser<VoiceTextEntity> {
    /**
     * 听写到的文本内容
     */
    public String words;
    public int begin;
    public int end;
    /**
     * 是否是当前句子说话结束
     */
    public boolean lastSentence;
    public int sentence;

    public String word;
    /**
     * 识别到的词语 汉语文字
     */
    public String chinesewWord;
    /**
     * 该词语的是否合理得分
     */
    public int socre;

    @Override
    public VoiceTextEntity paser(Object paserObject) throws Exception {
        JSONObject json = (JSONObject) paserObject;
        String str = json.toString();
        str.contains("我要减肥");

        return null;

    }

}

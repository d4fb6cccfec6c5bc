package com.nordevan.lgd.tts;

/**
 * One text to be read aloud: its id (the utterance id), its text, the importance of its source and,
 * once synthesized, the audio file it was written to.
 */
public class SpeechRequest {
    public String id;
    public String content;
    public int importance;
    public String filePath;

    public SpeechRequest(String id, String content) {
        this.id = id;
        this.content = content;
    }
}

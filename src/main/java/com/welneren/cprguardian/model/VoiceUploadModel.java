package com.welneren.cprguardian.model;

import com.welneren.cprguardian.utils.AppKit;

/**
 * A recorded voice sent to the watch: the audio as Base64 in Command, its length in seconds.
 */
public class VoiceUploadModel {
    public String Token;
    public String SerialNumber;
    public int UserId;
    public int ChatType;
    public int Long;
    public String IdentityID;
    public String Command;
    public String VoiceTime;
    public String Language = AppKit.GetLanguage();
    public String AppId = "118";

    /**
     * Logs the audio's length instead of its Base64 text and leaves out Token, so log lines stay
     * short and hold no token.
     */
    @Override
    public String toString() {
        return "VoiceUploadModel{SerialNumber=" + SerialNumber + ", UserId=" + UserId + ", ChatType=" + ChatType
                + ", Long=" + Long + ", IdentityID=" + IdentityID + ", VoiceTime=" + VoiceTime
                + ", Command length=" + (Command == null ? 0 : Command.length()) + "}";
    }
}

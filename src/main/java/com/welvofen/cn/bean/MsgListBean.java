/*
 * Carries one page of message rows, each with an id, content, creation date, type and a read flag.
 * It has getters only, except for the read flag.
 */
package com.welvofen.cn.bean;

import java.util.List;

/**
 * One page of messages.
 */
public class MsgListBean {
    private List<MsgListData> list;

    public List<MsgListData> getList() {
        return list;
    }

    public static class MsgListData {
        private String messageId;
        private String messageContent;
        private String createDate;
        private String messageType;
        /**
         * The only field with a setter, so a caller can mark a row read in place without building
         * a new one.
         */
        private boolean readingFlag;

        public String getMessageId() {
            return messageId;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getMessageType() {
            return messageType;
        }

        public boolean isReadingFlag() {
            return readingFlag;
        }

        public void setReadingFlag(boolean readingFlag) {
            this.readingFlag = readingFlag;
        }
    }
}

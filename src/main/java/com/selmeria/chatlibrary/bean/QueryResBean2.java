/*
 * Holds a broad set of query and record fields: accounts, message and session ids, dates, paging
 * numbers, table selectors, customer profile data and a group of summary fields. Every setter
 * stores its value unchecked and returns this, so any subset can be filled in one chain such as
 * new QueryResBean2().setSessionId(id).setPageNum(1).setPageSize(20). Nothing is derived: each
 * field reads back exactly what was last set, or null for Strings and 0 for ints when never set.
 */
package com.selmeria.chatlibrary.bean;

public class QueryResBean2 {

    /**
     * acceptedAccount and sendAccount share names with QueryBean's fields but are separate
     * storage, and there is no conversion from QueryBean here.
     */
    private String acceptedAccount;
    /**
     * beginDate and endDate are plain Strings; no format is enforced and nothing checks that the
     * begin date comes before the end date.
     */
    private String beginDate;
    private String businessType;
    private String channelCode;
    private String content;
    /**
     * createTime, sendTime and the summary start and end times are also kept as text, with no
     * parsing or format check.
     */
    private String createTime;
    private String customerId;
    private String endDate;
    private String followData;
    private String headimgurl;
    private String letterIndex;
    private String messageId;
    private String msgType;
    private String nickname;
    /**
     * orderByRule and orderFieldName are free text; nothing here limits them to known field names
     * or sort directions.
     */
    private String orderByRule;
    private String orderFieldName;
    /**
     * pageNum, pageSize, rowNum and startRow are the only int fields and default to 0; none is
     * checked for zero or negative values.
     */
    private int pageNum;
    private int pageSize;
    private String realName;
    private String remark;
    private String replyAccount;
    private int rowNum;
    private String sendAccount;
    private String sendTime;
    private String sendType;
    private String sessionId;
    private String sessionType;
    private String skillQueue;
    private String skillType;
    private String source;
    /**
     * Not computed from pageNum and pageSize: setting pageNum 3 and pageSize 20 leaves startRow at
     * 0 until setStartRow is called.
     */
    private int startRow;
    private String status;
    /**
     * The summary fields form one group of Strings, summaryDuration included, so a duration
     * arrives as text and is not converted to a number here.
     */
    private String summaryBusiId;
    private String summaryBusiName;
    private String summaryCustomerName;
    private String summaryDealScheme;
    private String summaryDuration;
    private String summaryEndTime;
    private String summaryQesDesc;
    private String summarySectionId;
    private String summaryStartTime;
    /**
     * tableName and tableType are stored as given, with no check against a fixed list.
     */
    private String tableName;
    private String tableType;
    private String tenantCode;
    /**
     * Kept as a String while the paging counters are ints, so a total of 57 is held as "57" and
     * must be parsed before any arithmetic with pageSize.
     */
    private String totalNumber;
    private String userId;
    private String workNo;

    public String getCreateTime() {
        return createTime;
    }

    public QueryResBean2 setCreateTime(String createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getOrderByRule() {
        return orderByRule;
    }

    public QueryResBean2 setOrderByRule(String orderByRule) {
        this.orderByRule = orderByRule;
        return this;
    }

    public String getOrderFieldName() {
        return orderFieldName;
    }

    public QueryResBean2 setOrderFieldName(String orderFieldName) {
        this.orderFieldName = orderFieldName;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public QueryResBean2 setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public String getReplyAccount() {
        return replyAccount;
    }

    public QueryResBean2 setReplyAccount(String replyAccount) {
        this.replyAccount = replyAccount;
        return this;
    }

    public String getSendType() {
        return sendType;
    }

    public QueryResBean2 setSendType(String sendType) {
        this.sendType = sendType;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public QueryResBean2 setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public QueryResBean2 setBeginDate(String beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public String getSkillQueue() {
        return skillQueue;
    }

    public QueryResBean2 setSkillQueue(String skillQueue) {
        this.skillQueue = skillQueue;
        return this;
    }

    public String getSummaryCustomerName() {
        return summaryCustomerName;
    }

    public QueryResBean2 setSummaryCustomerName(String summaryCustomerName) {
        this.summaryCustomerName = summaryCustomerName;
        return this;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Accepts 0 or negative numbers unchanged; with pageNum never set, the getter returns 0, not
     * 1.
     */
    public QueryResBean2 setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public String getCustomerId() {
        return customerId;
    }

    public QueryResBean2 setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public QueryResBean2 setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public QueryResBean2 setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public QueryResBean2 setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
        return this;
    }

    public String getSkillType() {
        return skillType;
    }

    public QueryResBean2 setSkillType(String skillType) {
        this.skillType = skillType;
        return this;
    }

    public String getSummaryEndTime() {
        return summaryEndTime;
    }

    public QueryResBean2 setSummaryEndTime(String summaryEndTime) {
        this.summaryEndTime = summaryEndTime;
        return this;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public QueryResBean2 setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
        return this;
    }

    public String getSummarySectionId() {
        return summarySectionId;
    }

    public QueryResBean2 setSummarySectionId(String summarySectionId) {
        this.summarySectionId = summarySectionId;
        return this;
    }

    public String getSummaryBusiName() {
        return summaryBusiName;
    }

    public QueryResBean2 setSummaryBusiName(String summaryBusiName) {
        this.summaryBusiName = summaryBusiName;
        return this;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public QueryResBean2 setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public QueryResBean2 setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public QueryResBean2 setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getLetterIndex() {
        return letterIndex;
    }

    public QueryResBean2 setLetterIndex(String letterIndex) {
        this.letterIndex = letterIndex;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Not bounded above or below, so a page size of 0 is stored and returned as is.
     */
    public QueryResBean2 setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public String getSendTime() {
        return sendTime;
    }

    public QueryResBean2 setSendTime(String sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public String getSessionType() {
        return sessionType;
    }

    public QueryResBean2 setSessionType(String sessionType) {
        this.sessionType = sessionType;
        return this;
    }

    public String getBusinessType() {
        return businessType;
    }

    public QueryResBean2 setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    public String getFollowData() {
        return followData;
    }

    /**
     * Unlike the void setter of the same name on QueryHotBean, this one returns this and can sit
     * mid-chain.
     */
    public QueryResBean2 setFollowData(String followData) {
        this.followData = followData;
        return this;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public QueryResBean2 setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
        return this;
    }

    public String getWorkNo() {
        return workNo;
    }

    public QueryResBean2 setWorkNo(String workNo) {
        this.workNo = workNo;
        return this;
    }

    public String getContent() {
        return content;
    }

    public QueryResBean2 setContent(String content) {
        this.content = content;
        return this;
    }

    public String getSource() {
        return source;
    }

    public QueryResBean2 setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Stores only the id string; it is not linked to any MsgDetail carrying the same sessionId.
     */
    public QueryResBean2 setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getSummaryDealScheme() {
        return summaryDealScheme;
    }

    public QueryResBean2 setSummaryDealScheme(String summaryDealScheme) {
        this.summaryDealScheme = summaryDealScheme;
        return this;
    }

    public int getStartRow() {
        return startRow;
    }

    /**
     * Setting startRow never updates pageNum, and setting pageNum never updates startRow, so
     * keeping the two consistent falls to the caller.
     */
    public QueryResBean2 setStartRow(int startRow) {
        this.startRow = startRow;
        return this;
    }

    public String getAcceptedAccount() {
        return acceptedAccount;
    }

    public QueryResBean2 setAcceptedAccount(String acceptedAccount) {
        this.acceptedAccount = acceptedAccount;
        return this;
    }

    public String getSendAccount() {
        return sendAccount;
    }

    public QueryResBean2 setSendAccount(String sendAccount) {
        this.sendAccount = sendAccount;
        return this;
    }

    public String getTableType() {
        return tableType;
    }

    public QueryResBean2 setTableType(String tableType) {
        this.tableType = tableType;
        return this;
    }

    public String getMsgType() {
        return msgType;
    }

    public QueryResBean2 setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public QueryResBean2 setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public String getSummaryQesDesc() {
        return summaryQesDesc;
    }

    public QueryResBean2 setSummaryQesDesc(String summaryQesDesc) {
        this.summaryQesDesc = summaryQesDesc;
        return this;
    }

    public String getSummaryDuration() {
        return summaryDuration;
    }

    public QueryResBean2 setSummaryDuration(String summaryDuration) {
        this.summaryDuration = summaryDuration;
        return this;
    }

    public String getSummaryBusiId() {
        return summaryBusiId;
    }

    public QueryResBean2 setSummaryBusiId(String summaryBusiId) {
        this.summaryBusiId = summaryBusiId;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public QueryResBean2 setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getSummaryStartTime() {
        return summaryStartTime;
    }

    public QueryResBean2 setSummaryStartTime(String summaryStartTime) {
        this.summaryStartTime = summaryStartTime;
        return this;
    }

    public int getRowNum() {
        return rowNum;
    }

    /**
     * Stored on its own; it is not filled from totalNumber, pageNum or pageSize.
     */
    public QueryResBean2 setRowNum(int rowNum) {
        this.rowNum = rowNum;
        return this;
    }
}

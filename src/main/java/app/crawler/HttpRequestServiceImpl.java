/*
 * Reads and writes HTTP request records through the context's request store, and serialises them
 * to JSON. The lookup methods turn one site's linked request, or the whole store, into JSON using
 * a date serializer bound to the configured time zone. The two save methods build the record the
 * same way: they trim the text fields and turn a non-blank remark into request headers. They
 * differ only in the creation date and in calling insert or save. Every method reads its
 * collaborators from the shared AppContext on each call.
 */
package app.crawler;

import com.soso.common.datastore.Text;
import com.soso.crawler.model.Crawler_HttpRequestTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class HttpRequestServiceImpl implements HttpRequestService {
    private AppContext context;

    public HttpRequestServiceImpl(AppContext context) {
        this.context = context;
    }

    /**
     * 检查记录是否存在
     */
    @Override
    public boolean hasRecord(Long recordId) {
        return context.getDataRepository().getById(Crawler_HttpRequestTable.class, recordId) != null;
    }

    /**
     * 获取站点关联的HTTP请求JSON
     */
    @Override
    public String formatRecordLabel(Long recordId) {
        // A missing site is an error. A site with no linked request id, or a linked id with no
        // stored session, returns null instead.
        Crawler_SiteTable siteTable = context.getSiteTableDao().getSite(recordId);
        if (siteTable == null) {
            throw new ServiceException(Messages.format("site.not.found"));
        }
        Long httpRequestId = siteTable.getHttpRequestId();
        if (httpRequestId == null) {
            return null;
        }
        SessionState httpRequest = context.getRequestStore().findSession(httpRequestId);
        if (httpRequest == null) {
            return null;
        }
        JsonBuilder jsonBuilder = new JsonBuilder();
        // Dates are written in the config store's time zone rather than the JSON
        // library default, so the output follows the system setting.
        jsonBuilder.registerTypeAdapter(Date.class, new DateSerializer(context.getConfigStore().getTimeZone()));
        jsonBuilder.create();
        return JsonUtil.toJson(httpRequest, jsonBuilder);
    }

    /**
     * 由请求信息构建HTTP请求记录并保存
     */
    @Override
    public Long resolveRecordId(GroupInfo groupInfo) {
        Date now = new Date();
        // Each optional text field is trimmed only when it is present, so a null stays null rather
        // than throwing.
        String groupName = groupInfo.getGroupName() != null ? groupInfo.getGroupName().trim() : null;
        String groupDesc = groupInfo.getGroupDesc() != null ? groupInfo.getGroupDesc().trim() : null;
        String groupUrl = groupInfo.getGroupUrl() != null ? groupInfo.getGroupUrl().trim() : null;
        String remark = groupInfo.getRemark() != null ? groupInfo.getRemark().trim() : null;
        // Both date arguments get the same instant, and each call stores a freshly generated
        // random UUID string.
        Crawler_HttpRequestTable httpRequestTable = new Crawler_HttpRequestTable(
                groupInfo.getGroupId(), groupName, groupDesc, groupInfo.getGroupIcon(), groupUrl,
                groupInfo.getSortOrder(), now, now, UUID.randomUUID().toString());
        Text requestHeaders = null;
        // The remark is checked after trimming, so "  " becomes "" and leaves the headers null.
        if (remark != null && !"".equals(remark)) {
            requestHeaders = new Text(remark);
        }
        httpRequestTable.setRequestHeaders(requestHeaders);
        return context.getRequestStore().insertRequest(httpRequestTable);
    }

    /**
     * 由请求信息构建HTTP请求记录并更新，创建时间留空
     */
    @Override
    public Long resolveOwnerId(GroupInfo groupInfo) {
        String groupName = groupInfo.getGroupName() != null ? groupInfo.getGroupName().trim() : null;
        String groupDesc = groupInfo.getGroupDesc() != null ? groupInfo.getGroupDesc().trim() : null;
        String groupUrl = groupInfo.getGroupUrl() != null ? groupInfo.getGroupUrl().trim() : null;
        String remark = groupInfo.getRemark() != null ? groupInfo.getRemark().trim() : null;
        // Unlike the insert path, the first date argument is null and only the second receives the
        // current time. The UUID is still regenerated on every call.
        Crawler_HttpRequestTable httpRequestTable = new Crawler_HttpRequestTable(
                groupInfo.getGroupId(), groupName, groupDesc, groupInfo.getGroupIcon(), groupUrl,
                groupInfo.getSortOrder(), null, new Date(), UUID.randomUUID().toString());
        Text requestHeaders = null;
        if (remark != null && !"".equals(remark)) {
            requestHeaders = new Text(remark);
        }
        httpRequestTable.setRequestHeaders(requestHeaders);
        return context.getRequestStore().saveRequest(httpRequestTable);
    }

    /**
     * 获取所有记录
     */
    @Override
    public String lookupName() {
        List requestList = context.getRequestStore().listRequests();
        // A null result is replaced with an empty list, so callers get a serialised empty list
        // rather than a null list.
        if (requestList == null) {
            requestList = new ArrayList<>(0);
        }
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.registerTypeAdapter(Date.class, new DateSerializer(context.getConfigStore().getTimeZone()));
        // The Text adapter is registered here because request headers are set as Text values when
        // records are saved.
        jsonBuilder.registerTypeAdapter(Text.class, new TextAdapter());
        jsonBuilder.create();
        return JsonUtil.toJson(requestList, jsonBuilder);
    }

    /**
     * 检查记录是否匹配
     */
    @Override
    public boolean matchesRecord(Long recordId, String requestUrl) {
        return context.getRequestStore().hasMatch(recordId, requestUrl);
    }
}

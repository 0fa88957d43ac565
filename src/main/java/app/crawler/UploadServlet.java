/*
 * Handles multipart upload POSTs by streaming items with Commons FileUpload, collecting form
 * fields into a name-to-values map and buffering only zip and jar files in memory. After parsing,
 * each kept file goes to saveUpload, which registers it as a plugin when the command field is
 * plugin and otherwise stores it through UploadService with an optional site id. The outcome is
 * written as a JSON object with a code and message: 200 with the last saved file's message, 501
 * for DeployException, 500 with the stack trace for other exceptions.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * 界面点击上传文件并处理请求的servlet，支持批量文件上传
 */
public class UploadServlet extends BaseServlet {
    private static final long serialVersionUID = 6098745782027999297L;

    //上传文件大小限制1024KB
    private static final long MAX_FILE_SIZE = 1024L * 1024L;

    //仅允许上传文件的类型
    private static final String ARCHIVE_TYPES="|zip|jar|";

    /**
     * 处理文件上传请求，结果以JSON格式返回
     * @param request - HttpServletRequest对象
     * @param response - HttpServletResponse对象
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/plain");
        // The HTTP status is 200 even on failure; the code inside the JSON body carries the
        // outcome.
        response.setStatus(HttpServletResponse.SC_OK);

        ServletFileUpload servletFileUpload = new ServletFileUpload();
        // Each file item may hold at most 1,048,576 bytes; a larger one throws while its stream is
        // read, and the general catch reports it as code 500.
        servletFileUpload.setFileSizeMax(MAX_FILE_SIZE);
        servletFileUpload.setHeaderEncoding("UTF-8");

        // 保存文件和其他属性以供处理
        Map<String,String[]> formFields = new HashMap<String, String[]>();
        List<UploadEntry> fileList = new ArrayList<UploadEntry>();

        Map<String, Object> msgMap = new HashMap<String, Object>(2);
        try {
            FileItemIterator iterator = servletFileUpload.getItemIterator(request);

            while (iterator.hasNext()) {
                FileItemStream item = iterator.next();
                InputStream in = item.openStream();
                if (item.isFormField()) {
                    String name = item.getFieldName();
                    String value = Streams.asString(in, "UTF-8");
                    
                    // 组装form表单参数
                    if (formFields.containsKey(name)) {
                        // Repeated field names append: a field sent twice with a and then b ends
                        // as [a, b], the array growing by one copy per value.
                        String[] values = formFields.get(name);
                        int oldLen = values.length;
                        int newLen = oldLen + 1;
                        String[] newValues = Arrays.copyOf(values, newLen);
                        newValues[oldLen] = value;
                        formFields.put(name, newValues);
                    } else {
                        String[] arr = new String[1];
                        arr[0] = value;
                        formFields.put(name, arr);
                    }
                } else {
                    // Wrapping the extension in bars means zip finds |zip| while ip fails because
                    // |ip| does not occur; the match is case-sensitive, so ZIP is skipped, and
                    // non-matching files are dropped without an error.
                    String ext = PathUtils.getExtension(item.getName());
                    // 仅允许上传压缩包
                    if (ARCHIVE_TYPES.indexOf("|" + ext + "|")!=-1) {
                    	UploadEntry uploadEntry = new UploadEntry();
                        uploadEntry.item = item;
                        
                        // The bytes are read now because the streaming iterator gives each item's
                        // stream up once it moves to the next item.
                        byte[] content = StreamUtil.readAllBytes(in);
                        uploadEntry.content = content;
                        fileList.add(uploadEntry);
                    }
                }
            }

            // 文件上传处理
            String message = "";
            // Files are saved in order with the same form fields; message is overwritten each
            // time, so only the last file's result is returned, and a DeployException stops the
            // remaining files.
            for(UploadEntry file : fileList) {
                message = saveUpload(
                        request.getSession().getServletContext(),
                        file.item, file.content, formFields);
            }

            msgMap.put("code", "200");
            msgMap.put("message", message);
        } catch (DeployException e) {
            msgMap.put("code", "501");
            msgMap.put("message", e.getMessage());
        } catch (Exception e) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The PrintWriter flushes on each printed line, so the whole stack trace lands in the
            // buffer and becomes the JSON message.
            e.printStackTrace(new PrintWriter(out, true));
            String message = out.toString();
            msgMap.put("code", "500");
            msgMap.put("message", message);
        }

        // 上传文件结果返回JSON格式
        response.getWriter().write(JsonUtil.toJson(msgMap));
        response.getWriter().close();
    }

    /**
     * 保存上传的各种类型文件
     */
    private String saveUpload(ServletContext ctx, FileItemStream item,
                              byte[] content, Map<String, String[]> formFields) throws DeployException {
        String message = "";
        // Only the first command value counts; a missing or empty command field selects the plain
        // file path.
        String[] commands = formFields.get("command");
        String command = (commands == null || commands.length == 0) ?
                null : commands[0];
        //处理上传的插件
        if (command != null && command.length() > 0 && "plugin".equals(command)) {
            // For plugin uploads the name and type fields must be present, otherwise indexing a
            // null array throws and doPost reports code 500; platform may be absent and is then
            // passed as null.
            String displayName = formFields.get("name")[0];
            String description = formFields.get("type")[0];
            //前端传递的插件对象所属的平台属性值
            String[] scope = formFields.get("platform");

            String xPlugin = "";
            appContext.getPluginLoader()
                    .registerPlugin(ctx, xPlugin, item.getName(),
                            content, false, displayName, description,
                            scope, null, 100);
            message = Messages.format("file.upload.plugin.success");
        } else {
            String[] siteIds = formFields.get("siteId");
            Long siteId = null;
            // siteId is parsed only when its first value is non-empty and not the text null; a
            // non-numeric value makes parseLong throw, reported as code 500.
            if(siteIds!=null && siteIds.length>0 &&
                    !"".equals(siteIds[0]) &&
                    !"null".equals(siteIds[0])) {
                siteId = Long.parseLong(siteIds[0]);
            }
            message = new UploadService(appContext)
                    .saveFile(item.getName(), content, siteId);
        }
        return message;
    }

    /**
     * 上传文件实体类
     */
    private static class UploadEntry {
        /**
         * After iteration only the item's name is read; the bytes live in content because the
         * item's stream is no longer usable.
         */
        public FileItemStream item;
        public byte[] content;
    }
}

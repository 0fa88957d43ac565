/*
 * Handles GET and POST alike by reading crawl-rule parameters and calling the remote API. When
 * siteId and rulesVerId are both non-empty, it creates an XPath rule for that site and rule
 * version. Otherwise it previews the rules against the url parameter. The resulting map is written
 * back as JSON.
 */
package app.crawler;

import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

public class CronTaskServlet extends HttpServlet {
    /**
     * Resolved once when the servlet instance is created, so the holder must already be
     * initialised by then.
     */
    private  AppContext appContext = AppContextHolder.getInstance().getDelegate() ;

    public void doPost(HttpServletRequest req, HttpServletResponse resp) {
        handleRequest(req, resp) ;
    }
    public void doGet(HttpServletRequest req, HttpServletResponse resp)  {
        handleRequest(req, resp) ;
    }

    @SneakyThrows
    private void handleRequest( HttpServletRequest req,HttpServletResponse resp) {
        Map rs = null ;
        Map request =  null ;
        String cronDate = req.getParameter("cronDate") ;
        String cronTime = req.getParameter("cronTime") ;
        String charset = req.getParameter("charset") ;
        String headers = req.getParameter("headers") ;
        String cronIdStr = req.getParameter("cronId") ;
        Long cronId = null ;
        // A missing or empty cronId leaves it null, while "abc" throws NumberFormatException.
        if (cronIdStr != null && ! "".equals(cronIdStr) ) {
            cronId = Long.parseLong(cronIdStr) ;
        }

        String isJsStr = req.getParameter("isJs") ;
        boolean isJs = false ;
        // Only the exact lowercase "true" turns this on; "TRUE" or "1" leave it false.
        if ("true".equals(isJsStr)) 
            isJs = true ;

        String pluginIdStr = req.getParameter("pluginId") ;
        Long pluginId = null ;
        if (pluginIdStr != null && !"".equals(pluginIdStr)) {
            pluginId =Long.parseLong(pluginIdStr) ;
        }
        
        String rulesJson = req.getParameter("rulesJson");
        RemoteApi api = appContext.getComponentRegistry().getRemoteApi() ;
        // Both values must be present and non-empty; with only one of them, the request is handled
        // as a preview.
        if( req.getParameter("siteId") != null && !"".equals(req.getParameter("siteId")) &&
            req.getParameter("rulesVerId") != null && !"".equals(req.getParameter("rulesVerId")))  {
            Long siteId = Long.valueOf(req.getParameter("siteId"));
            Long rulesVerId = Long.valueOf(req.getParameter("rulesVerId"));
            rs = api.createXpathRule(siteId,rulesVerId, rulesJson, cronId, cronDate, cronTime, isJs, pluginId, charset, headers);
        }else {
            rs = api.previewXpathRule(req.getParameter("url"), rulesJson, cronId, cronDate, cronTime, isJs, charset, headers) ;
        }
        
        String json = JsonUtil.toJson( rs ) ;
        // When serialization yields null, a fixed fallback object is sent instead.
        if( json == null ) 
            json = "{code:\"0\"}" ;
        resp.setContentType("text/html");
        resp.setCharacterEncoding("UTF-8") ;
        resp.getWriter().print(json );
        resp.getWriter().close() ;
    }
}

package app.crawler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.w3c.dom.Document;

/**
 * HTML选择器工具类，基于Jsoup的Element提供元素选择功能。
 */
public class HtmlSelectionUtil {

    /**
     * 从给定的元素中根据选择器进行筛选。
     * 
     * @param element  输入元素，作为选择的基础
     * @param selector 选择器字符串，用于匹配目标元素
     * @return 返回包含匹配结果的对象
     */
    public static Extractor selectElements(Element element, String selector) {
        // Compiles the selector on every call. Use compileSelector to reuse a compiled selector
        // across many elements.
        return SelectorFactory.compile(selector).select(element);
    }

    /**
     * 解析HTML文本并根据选择器提取匹配的元素。
     * 
     * @param html     待解析的HTML字符串，可包含DOM结构。
     * @param selector 选择器字符串，用于匹配目标元素。
     * @return 包含匹配结果的对象
     */
    public static Extractor parseAndSelect(String html, String selector) {
        // Parses the whole HTML string into a new Jsoup document before selecting, so the root is
        // the document, not a fragment.
        return SelectorFactory.compile(selector).select(Jsoup.parse(html));
    }

    /**
     * 编译给定的选择器字符串，生成一个可执行的选择器对象。
     * 
     * @param selector 待编译的选择器字符串。
     * @return 编译后生成的选择器对象。
     */
    public static ElementSelector compileSelector(String selector) {
        // The returned selector can be applied repeatedly without recompiling.
        return SelectorFactory.compile(selector);
    }

    /**
     * 将Jsoup中的Element对象转换为W3C DOM的Element对象。
     * 
     * @param element 需要转换的Jsoup Element对象，表示HTML文档中的一个元素。
     * @return 转换后的W3C DOM Element对象。
     */
    public static org.w3c.dom.Element toDomElement(Element element) {
        // Produces a W3C DOM element for APIs that need org.w3c.dom, such as XPath.
        return DomConverter.toW3cElement(element);
    }

    /**
     * 将给定的HTML文档对象转换为DOM树形式的文档对象。
     * 
     * @param document 需要被转换的HTML文档对象，代表一个完整的HTML页面结构
     * @return 返回转换后的DOM文档对象
     */
    public static Document toDomDocument(org.jsoup.nodes.Document document) {
        // Converts a complete Jsoup document, not a single element.
        return DomConverter.toW3cDocument(document);
    }
}

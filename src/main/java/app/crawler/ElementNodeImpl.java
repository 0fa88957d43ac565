/*
 * Wraps a jsoup Element and renders it to a string through an optional Formatter. With no
 * formatter it falls back to the element's own toString, its outer HTML. toString renders the same
 * way.
 */
package app.crawler;

import org.jsoup.nodes.Element;

/**
 * <a name="en"></a>
 * DOM标签节点<br>
 *
 */
public class ElementNodeImpl implements ElementNode {

    private Element element ;
    private Formatter formatter ;

    public ElementNodeImpl(Element element,Formatter formatter ) {
        this.element = element ;
        this.formatter = formatter ;
    }

    public String render() {
        return this.renderWith(this.formatter) ;
    }

    /**
     * Subclasses can pass a different formatter here to render with it instead of the stored one.
     */
    protected String renderWith( Formatter formatter ) {
        if( formatter == null )
            return element.toString() ;
        return formatter.format( element ) ;
    }

    public String toString() {
        return render() ;
    }

    public Element getElement() {
        return element ;
    }
}

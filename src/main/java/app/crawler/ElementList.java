/*
 * Turns a jsoup Elements selection into a list of ElementNodeImpl nodes, one per element and all
 * sharing one formatter, built once in the constructor; text queries then read from those nodes
 * while getElements hands back the original selection.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ElementList extends ArrayList<ElementNode> implements Extractor {

    private Elements elements;
    private Formatter formatter;

    public ElementList(Elements elements, Formatter formatter){
        this.elements = elements;
        this.formatter = formatter;
        populateEntries();
    }

    private void populateEntries(){
        Iterator<Element> elementIterator = elements.iterator();
        while(elementIterator.hasNext()){
            Element element = elementIterator.next();
            this.add(new ElementNodeImpl(element, formatter));
        }
    }

    @Override
    public String getFirstText() {

        if(this.size() < 1){
           // An empty list gives null rather than an empty string, and toString passes that null
           // through.
           return null;
        }

        return this.get(0).render();
    }

    @Override
    public List<String> getAllTexts() {

        List<String> result = new ArrayList<>();

        for(ElementNode elementNode : this){

            String text = elementNode.render();

            if(text == null){
                // Null renders are dropped, so the result can be shorter than the list.
                continue;
            }

            result.add(text);
        }

        return result;
    }

    @Override
    public String toString() {

        return getFirstText();
    }

    @Override
    public Elements getElements() {
        return elements;
    }
}

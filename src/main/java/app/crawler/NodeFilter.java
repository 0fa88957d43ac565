package app.crawler;
public abstract class NodeFilter {}

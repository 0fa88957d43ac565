package app.crawler;

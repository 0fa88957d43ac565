package app.crawler;

/**
 * The component type of ComponentRegistry's dnsResolver slot. No caller reaches a member through it yet.
 */
public interface DnsResolver {
}

package app.crawler;

/**
 * The component type of ComponentRegistry's dnsResolver slot.
 */
public interface DnsResolver {
}

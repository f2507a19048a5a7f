/*
 * Sites told apart by URL; OTHER means none of the keywords matched.
 */
package app.extract.repository;

public enum ExtractPlatform {
    OTHER,
    DOUYIN,
    HUOSHAN,
    KUAISHOU
}

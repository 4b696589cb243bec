/*
 * Pairs a shard with a header string on top of the TemplateElement base fields, and is the element
 * type of a ChromeTemplate's items list. Instances come from the nested Builder, which copies its
 * values in through populate, or from the setters during deserialization. equals, hashCode and
 * compareTo each combine the two own fields with the superclass result.
 */
package Podcast.Touch.ChromeTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

@SuppressWarnings("unchecked")
public class ChromeTemplateShardElement extends TemplateElement
{
    /**
     * Computed once as 31 plus the class name's hashCode, and mixed into hashCode to set this
     * type's hashes apart.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement");

    private Shard shard;

    private String header;


    public static ChromeTemplateShardElement.Builder builder()
    {
        return new ChromeTemplateShardElement.Builder();
    }


    /**
     * Holds values until build. One builder can build several elements, and these share the same
     * Shard reference, since nothing is copied.
     */
    public static class Builder extends TemplateElement.Builder
    {
        protected Shard shard;

        protected String header;


        public ChromeTemplateShardElement build()
        {
            ChromeTemplateShardElement toReturn = new ChromeTemplateShardElement();
            populate(toReturn);
            return toReturn;
        }

        protected void populate(ChromeTemplateShardElement toPopulate)
        {
            // Base fields first, then shard and header.
            super.populate(toPopulate);
            toPopulate.setShard(shard);
            toPopulate.setHeader(header);
        }

        public ChromeTemplateShardElement.Builder withHeader(String header)
        {
            this.header = header;
            return this;
        }

        public ChromeTemplateShardElement.Builder withShard(Shard shard)
        {
            this.shard = shard;
            return this;
        }

    }


    private static boolean internalEqualityCheck(Object lhs, Object rhs)
    {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects)
    {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders by shard, then header, then the superclass fields.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject o)
    {
        // A null argument sorts after this element. Any other SOAObject type sorts before it.
        if (o == null) return -1;

        if (o == this) return 0;

        if (!(o instanceof ChromeTemplateShardElement)) return 1;

        ChromeTemplateShardElement cmp = (ChromeTemplateShardElement) o;
        // Shards are compared only when the references differ. A null shard sorts first. Otherwise
        // the shards' natural order is used if Shard is Comparable, or their hash codes if not.
        if (getShard() != cmp.getShard()) {
            if (getShard() == null) return -1;

            if (cmp.getShard() == null) return 1;

            if (getShard() instanceof Comparable) {
                int __shardCompare = ((Comparable) getShard()).compareTo(cmp.getShard());
                if (__shardCompare != 0) return __shardCompare;

            } else if (!getShard().equals(cmp.getShard())) {
                int __shardHashCode = getShard().hashCode();
                int __cmpHashCode = cmp.getShard().hashCode();
                if (__shardHashCode < __cmpHashCode) return -1;

                if (__shardHashCode > __cmpHashCode) return 1;

            }
        }
        // The header is a String, so non-null headers are ordered by String.compareTo; for
        // example, "Art" comes before "News".
        if (getHeader() != cmp.getHeader()) {
            if (getHeader() == null) return -1;

            if (cmp.getHeader() == null) return 1;

            if (getHeader() instanceof Comparable) {
                int __headerCompare = ((Comparable) getHeader()).compareTo(cmp.getHeader());
                if (__headerCompare != 0) return __headerCompare;

            } else if (!getHeader().equals(cmp.getHeader())) {
                int __headerHashCode = getHeader().hashCode();
                int __cmpHashCode = cmp.getHeader().hashCode();
                if (__headerHashCode < __cmpHashCode) return -1;

                if (__headerHashCode > __cmpHashCode) return 1;

            }
        }

        // Ties on both fields are settled by the base class.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o)
    {
        // instanceof rejects null and every other type before the casts below.
        if (!(o instanceof ChromeTemplateShardElement)) return false;

        ChromeTemplateShardElement cmp = (ChromeTemplateShardElement) o;
        return super.equals(o) &&
               internalEqualityCheck(getShard(), cmp.getShard()) &&
               internalEqualityCheck(getHeader(), cmp.getHeader());
    }

    /**
     * @return header a String
     */
    public String getHeader()
    {
        return header;
    }

    /**
     * @return shard a BrabeNix.v1_0.Shard
     */
    public Shard getShard()
    {
        return shard;
    }

    @Override
    public int hashCode()
    {
        // Arrays.hashCode folds the values as 31*h plus each element's hash, starting from 1. A
        // null shard or header contributes 0.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                getShard(),
                getHeader());
    }

    /**
     * @param header a String
     */
    public void setHeader(String header)
    {
        this.header = header;
    }

    /**
     * @param shard a BrabeNix.v1_0.Shard
     */
    public void setShard(Shard shard)
    {
        this.shard = shard;
    }

}

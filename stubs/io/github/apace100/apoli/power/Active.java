// Stand-in for Apoli's Active: a power used on a key.
package io.github.apace100.apoli.power;

public interface Active {
    void onUse();

    Key getKey();

    void setKey(Key key);

    class Key {
        public String key = "key.origins.primary_active";
        public boolean continuous;
    }
}

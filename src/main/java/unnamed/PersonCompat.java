/*
 * Mirrors android.app.Person as a plain holder of name, icon, uri, key and the bot and important
 * flags. Instances come from Builder, whose setters return the builder for chaining. PersonApi
 * converts to and from the platform class, turning icons through IconCompat while keeping a null
 * icon null. The constructor copies the builder's fields, so changing the builder later does not
 * alter an object already built.
 */
package unnamed;

import android.app.Person;

import androidx.core.graphics.drawable.IconCompat;

public class PersonCompat {
    public IconCompat icon;
    public boolean isBot;
    public boolean isImportant;
    public CharSequence name;
    public String key;
    public String uri;

    public static class Builder {
        public IconCompat icon;
        public boolean bot;
        public boolean important;
        public CharSequence name;
        public String key;
        public String uri;

        /**
         * Builder fields that were never set give null references and false flags in the built
         * object.
         */
        public PersonCompat build2() {
            return new  PersonCompat(this);
        }

        public Builder setBot2( boolean z) {
            this.bot = z;
            return this;
        }

        public Builder setIcon2( IconCompat iconCompat) {
            this.icon = iconCompat;
            return this;
        }

        public Builder setImportant2( boolean z) {
            this.important = z;
            return this;
        }

        public Builder setKey2( String str) {
            this.key = str;
            return this;
        }

        public Builder setName2( CharSequence charSequence) {
            this.name = charSequence;
            return this;
        }

        public Builder setUri2( String str) {
            this.uri = str;
            return this;
        }
    }

    public static class PersonApi {
        public static PersonCompat fromPerson( Person person) {
            // Reads every platform attribute into a new builder; android.app.Person exists only
            // from API level 28, so both conversions need that platform level.
            return new Builder().setName2( person.getName()).setIcon2( person.getIcon() != null ? IconCompat.createFromIcon( person.getIcon()) : null).setUri2( person.getUri()).setKey2( person.getKey()).setBot2( person.isBot()).setImportant2( person.isImportant()).build2();
        }

         public static Person toPerson( PersonCompat personCompat) {
             return new Person.Builder().setName( personCompat.getName()).setIcon( personCompat.getIcon() != null ? personCompat.getIcon().toIcon() : null).setUri( personCompat.getUri()).setKey( personCompat.getKey()).setBot( personCompat.isBot()).setImportant( personCompat.isImportant()).build();
        }
    }

    public PersonCompat( Builder builder) {
        this.name = builder.name;
        this.icon = builder.icon;
        this.uri = builder.uri;
        this.key = builder.key;
        this.isBot = builder.bot;
        this.isImportant = builder.important;
    }

    public IconCompat getIcon() {
        return this.icon;
    }

    public String getKey() {
        return this.key;
    }

    public CharSequence getName() {
        return this.name;
    }

    public String getUri() {
        return this.uri;
    }

    /**
     * Gives the uri when set, otherwise the name prefixed with "name:", otherwise an empty string.
     * For example, no uri and the name "Support" return "name:Support".
     */
    public String getUriOrName() {
        String str = this.uri;
        if (str != null) {
            return str;
        }
        CharSequence charSequence = this.name;
        if (charSequence != null) {
            return "name:" + ((Object) charSequence);
        }
        return "";
    }

    public boolean isBot() {
        return this.isBot;
    }

    public boolean isImportant() {
        return this.isImportant;
    }

    public Person toPerson() {
        return PersonApi.toPerson( this);
    }
}

/*
 * Holds an immutable pair of optional model names, one local and one cloud, plus a boolean read
 * through zzlg. Instances come only from the nested Builder, because the constructor is private.
 * Builder.build rejects the case where neither name was set, and it always passes false for the
 * boolean. Equality and hashing compare only the two names.
 */
package com.google.firebase.ml.custom;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class FirebaseModelOptions {
    @Nullable
    private final String localModelName;
    @Nullable
    private final String cloudModelName;
    private final boolean flag;

    @Nullable
    public final String getLocalModelName() {
        return this.localModelName;
    }

    @Nullable
    public final String getCloudModelName() {
        return this.cloudModelName;
    }

    public final boolean zzlg() {
        return this.flag;
    }

    public final boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof FirebaseModelOptions)) {
            return false;
        } else {
            FirebaseModelOptions options = (FirebaseModelOptions)o;
            // The boolean is left out, so two options with the same names are equal whatever zzlg
            // returns; hashCode uses the same two fields to keep the equals/hashCode contract.
            return Objects.equal(this.localModelName, options.localModelName) && Objects.equal(this.cloudModelName, options.cloudModelName);
        }
    }

    public final int hashCode() {
        return Objects.hashCode(this.localModelName, this.cloudModelName);
    }

    private FirebaseModelOptions(@Nullable String localModelName, @Nullable String cloudModelName, boolean flag) {
        this.cloudModelName = cloudModelName;
        this.localModelName = localModelName;
        this.flag = flag;
    }

    public static class Builder {
        @Nullable
        private String localModelName;
        @Nullable
        private String cloudModelName;
        private boolean flag = false;

        public Builder() {
        }

        public FirebaseModelOptions.Builder setLocalModelName(@NonNull String localModelName) {
            // A null name throws at once rather than clearing an earlier value; a name that is
            // never set stays null.
            Preconditions.checkNotNull(localModelName);
            this.localModelName = localModelName;
            return this;
        }

        public FirebaseModelOptions.Builder setCloudModelName(@NonNull String cloudModelName) {
            Preconditions.checkNotNull(cloudModelName);
            this.cloudModelName = cloudModelName;
            return this;
        }

        public FirebaseModelOptions build() {
            // For example, a builder given only setCloudModelName("x") passes this check, while a
            // fresh builder throws IllegalArgumentException with this message.
            Preconditions.checkArgument(this.localModelName != null || this.cloudModelName != null, "At least one model source should be not null");
            return new FirebaseModelOptions(this.localModelName, this.cloudModelName, false);
        }
    }
}

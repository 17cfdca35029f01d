package com.zalrenex.maas360.android.coresdk.lib.protobuf;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class ControlAgentProtos {
    /** Tags that tell the generated access constructors apart from the private ones. */
    static final class DataPacketBuilderTag {}
    static final class DataPacketConstructorTag {}
    static final class PayloadBuilderTag {}
    static final class PayloadConstructorTag {}

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_protobuf_DataPacket_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_protobuf_DataPacket_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_protobuf_Payload_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_protobuf_Payload_fieldAccessorTable;

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    static {
        String[] descriptorData = {"\n\u0012ControlAgent.proto\u0012\bprotobuf\"\u0087\u0001\n\nDataPac" + "ket\u0012\u0013\n\u000bmessageType\u0018\u0001 \u0002(\t\u0012\f\n\u0004data\u0018\u0002" + " \u0002(\f\u0012\u0010\n\bdataSize\u0018\u0003 \u0002(\r\u0012\u0011\n\ttimeStamp\u0018\u0004 \u0002(\u0004\u0012" + "\u0010\n\btimeZone\u0018\u0005 \u0002(\u0011\u0012\u000f\n\u0007appData\u0018\u0006 \u0001(\t\u0012\u000e" + "\n\u0006module\u0018\u0007 \u0002(\t\"y\n\u0007Payload\u0012\u0011\n\tbillingID\u0018" + "\u0001 \u0002(\t\u0012\u000b\n\u0003CSN\u0018\u0002 \u0002(\t\u0012\u0012\n\nuploadTime\u0018\u0003 \u0002(\u0004\u0012\u0010\n" + "\btimeZone\u0018\u0004 \u0002(\u0011\u0012(\n\ndataPacket\u0018\u0005 \u0003(\u000b2\u0014.prot" + "obuf.DataPacketBG\n1com.zalrenex.maas360.android.coresdk." + "lib.protobufB\u0012ControlAgentProtos"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[0]);

        internal_static_protobuf_DataPacket_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_protobuf_DataPacket_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
               internal_static_protobuf_DataPacket_descriptor, new String[]{"MessageType", "Data", "DataSize", "TimeStamp", "TimeZone", "AppData", "Module"});
        internal_static_protobuf_Payload_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_protobuf_Payload_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
              internal_static_protobuf_Payload_descriptor, new String[]{"BillingID", "CSN", "UploadTime", "TimeZone", "DataPacket"});

    }

    private ControlAgentProtos() {
    }

    public static Descriptors.Descriptor dataPacketDescriptor() {
        return internal_static_protobuf_DataPacket_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable dataPacketFieldAccessorTable() {
        return internal_static_protobuf_DataPacket_fieldAccessorTable;
    }

    public static Descriptors.Descriptor payloadDescriptor() {
        return internal_static_protobuf_Payload_descriptor;
    }

    public static GeneratedMessageV3.FieldAccessorTable payloadFieldAccessorTable() {
        return internal_static_protobuf_Payload_fieldAccessorTable;
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static final class DataPacket extends GeneratedMessageV3 implements DataPacketOrBuilder {

        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int MESSAGETYPE_FIELD_NUMBER = 1;
        private volatile Object messageType_ = "";
        public static final int DATA_FIELD_NUMBER = 2;
        private ByteString data_;
        public static final int DATASIZE_FIELD_NUMBER = 3;
        private int dataSize_;
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private long timeStamp_;
        public static final int TIMEZONE_FIELD_NUMBER = 5;
        private int timeZone_;
        public static final int APPDATA_FIELD_NUMBER = 6;
        private volatile Object appData_;
        public static final int MODULE_FIELD_NUMBER = 7;
        private volatile Object module_;
        private byte memoizedIsInitialized;
        
        private static final DataPacket DEFAULT_INSTANCE;
        @Deprecated
        public static final Parser<DataPacket> PARSER;

        public ByteString getData() { return this.data_; }
        public int getDataSize() { return this.dataSize_; }
        public static final Descriptors.Descriptor getDescriptor() { return ControlAgentProtos.dataPacketDescriptor(); }
        public static DataPacket getDefaultInstance() { return DEFAULT_INSTANCE; }
        public int getTimeZone() { return this.timeZone_; }
        public boolean hasAppData() { return (this.bitField0_ & 0x20) != 0; }
        public boolean hasData() { return (this.bitField0_ & 0x2) != 0; }
        public boolean hasDataSize() { return (this.bitField0_ & 0x4) != 0; }
        public boolean hasTimeStamp() { return (this.bitField0_ & 0x8) != 0; }
        
        public static DataPacket.Builder newBuilder(){
            return DataPacket.DEFAULT_INSTANCE.toBuilder();
        }
        
        public DataPacket(GeneratedMessageV3.Builder<?> builder, DataPacketConstructorTag tag) {
            this(builder);
        }

        private DataPacket(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.data_ = ByteString.EMPTY;
            this.dataSize_ = 0;
            this.timeStamp_ = 0L;
            this.timeZone_ = 0;
            this.appData_ = "";
            this.module_ = "";
            this.memoizedIsInitialized = (byte) -1;
        }
        
        // Used by DEFAULT_INSTANCE
        private DataPacket() {
            super();
            String s="",s2="",s1="";
            this.data_ = ByteString.EMPTY;
            this.dataSize_ = 0;
            this.timeStamp_ = 0L;
            this.timeZone_ = 0;
            this.appData_ = s;
            this.module_ = s1;
            this.memoizedIsInitialized = (byte) -1;
            this.messageType_ = s2;
            this.data_ = ByteString.EMPTY;
            this.appData_ = s;
            this.module_ = s1;
        }

        public boolean hasMessageType() { return (this.bitField0_ & 0x1) != 0; }
        public boolean hasModule() { return (this.bitField0_ & 0x40) != 0; }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ControlAgentProtos.dataPacketFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(DataPacket.class, DataPacket.Builder.class);
        }
        
        @Override
        public final boolean isInitialized() {
            boolean result = true;
            if (this.memoizedIsInitialized == (byte) 1) {
                return true;
            } else if (this.memoizedIsInitialized == (byte) 0) {
                return false;
            } else if (!this.hasMessageType()) {
                this.memoizedIsInitialized = (byte) 0;
                result = false;
            } else if (!this.hasData()) {
                this.memoizedIsInitialized = (byte) 0;
                result = false;
            } else if (!this.hasDataSize()) {
                this.memoizedIsInitialized = (byte) 0;
                result = false;
            } else if (!this.hasTimeStamp()) {
                this.memoizedIsInitialized = (byte) 0;
                result = false;
            } else if (!this.hasTimeZone()) {
                this.memoizedIsInitialized = (byte) 0;
                result = false;
            } else if (!this.hasModule()) {
                this.memoizedIsInitialized = (byte) 0;
                result = false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
            }
            return result;
        }
        
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
          
          if (((this.bitField0_ & 0x1) != 0)) {
            GeneratedMessageV3.writeString(output, 1, this.messageType_);
          }
          if (((this.bitField0_ & 0x2) != 0)) {
            output.writeBytes(2, this.data_);
          }
          if (((this.bitField0_ & 0x4) != 0)) {
            output.writeUInt32(3, this.dataSize_);
          }
          if (((this.bitField0_ & 0x8) != 0)) {
            output.writeUInt64(4, this.timeStamp_);
          }
          if (((this.bitField0_ & 0x10) != 0)) {
            output.writeSInt32(5, this.timeZone_);
          }
          if (((this.bitField0_ & 0x20) != 0)) {
            GeneratedMessageV3.writeString(output, 6, this.appData_);
          }
          if (((this.bitField0_ & 0x40) != 0)) {
            GeneratedMessageV3.writeString(output, 7, this.module_);
          }
          this.getUnknownFields().writeTo(output);
        }
        
        public static final class Builder extends
                GeneratedMessageV3.Builder<ControlAgentProtos.DataPacket.Builder> implements DataPacketOrBuilder 
                {
            private int bitField0_;
            private Object messageType_ = "";
            private ByteString data_ = ByteString.EMPTY;
            private int dataSize_;
            private long timeStamp_;
            private int timeZone_;
            private Object appData_ = "";
            private Object module_ = "";

            public Builder(DataPacketBuilderTag tag) {
                this();
            }

            public Builder(GeneratedMessageV3.BuilderParent parent, DataPacketBuilderTag tag) {
                this(parent);
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }
            
            @Override
            public ControlAgentProtos.DataPacket.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ControlAgentProtos.DataPacket build() {
                ControlAgentProtos.DataPacket result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ControlAgentProtos.DataPacket buildPartial() {
                ControlAgentProtos.DataPacket result = new ControlAgentProtos.DataPacket(
                        this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }
                this.onBuilt();
                return result;
            }

            @Override
            public ControlAgentProtos.DataPacket.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            
            @Override
            public ControlAgentProtos.DataPacket getDefaultInstanceForType() {
                return ControlAgentProtos.DataPacket.getDefaultInstance();
            }

            @Override
            public ControlAgentProtos.DataPacket.Builder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }
            
            @Override
            public ControlAgentProtos.DataPacket.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final ControlAgentProtos.DataPacket.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public ControlAgentProtos.DataPacket.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final ControlAgentProtos.DataPacket.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
            
            // default constructor
            private Builder() {
                super();
                String s="",s1="",s2="";
                this.messageType_ = s;
                this.data_ = ByteString.EMPTY;
                this.appData_ = s1;
                this.module_ = s2;
            }
            
            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ControlAgentProtos.internal_static_protobuf_DataPacket_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ControlAgentProtos.DataPacket.class,
                                ControlAgentProtos.DataPacket.Builder.class);
            }
            
            @Override
            public final boolean isInitialized() {
                if (!this.hasMessageType()) {
                    return false;
                }else if (!this.hasData()) {
                    return false;
                }else if (!this.hasDataSize()) {
                    return false;
                }else if (!this.hasTimeStamp()) {
                    return false;
                }else if (!this.hasTimeZone()) {
                    return false;
                }else if (!this.hasModule()) {
                    return false;
                } else {
                    return true;
                }
                
            }
            
            @Override
            public ControlAgentProtos.DataPacket.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                String s = "",s1 = "",s2 = "";
                this.messageType_ = s;
                this.data_ = ByteString.EMPTY;
                this.dataSize_ = 0;
                this.timeStamp_ = 0L;
                this.timeZone_ = 0;
                this.appData_ = s1;
                this.module_ = s2;
                return this;
            }
            
            @Override
            public ControlAgentProtos.DataPacket.Builder clone() {
                return super.clone();
            }
            
            @Override
            public ControlAgentProtos.DataPacket.Builder mergeFrom(Message other) {
                if (other instanceof ControlAgentProtos.DataPacket) {
                    return this.mergeFrom((ControlAgentProtos.DataPacket) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            
            @Override
            public ControlAgentProtos.DataPacket.Builder mergeFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 10: {
                            this.messageType_ = input.readBytes();
                            this.bitField0_ |= 0x1;
                            continue;
                        }
                        case 18: {
                            this.data_ = input.readBytes();
                            this.bitField0_ |= 0x2;
                            continue;
                        }
                        case 24: {
                            this.dataSize_ = input.readUInt32();
                            this.bitField0_ |= 0x4;
                            continue;
                        }
                        case 32: {
                            this.timeStamp_ = input.readUInt64();
                            this.bitField0_ |= 0x8;
                            continue;
                        }
                        case 40: {
                            this.timeZone_ = input.readSInt32();
                            this.bitField0_ |= 0x10;
                            continue;
                        }
                        case 50: {
                            this.appData_ = input.readBytes();
                            this.bitField0_ |= 0x20;
                            continue;
                        }
                        case 58: {
                            this.module_ = input.readBytes();
                            this.bitField0_ |= 0x40;
                            continue;
                        }
                        default: {
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                                continue;
                            }
                            continue;
                        }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    this.onChanged();
                }
                return this;
            }
            
            public ControlAgentProtos.DataPacket.Builder mergeFrom(DataPacket other) {
                DataPacket dpkt = DataPacket.getDefaultInstance();
                if (other == dpkt) {
                    return this;
                } else {
                    if (other.hasMessageType()) {
                        this.messageType_ = other.messageType_;
                        this.bitField0_ |= 0x1;
                        this.onChanged();
                    }

                    if (other.hasData()) {
                        this.setData(other.getData());
                    }

                    if (other.hasDataSize()) {
                        this.setDataSize(other.getDataSize());
                    }

                    if (other.hasTimeStamp()) {
                        this.setTimeStamp(other.getTimeStamp());
                    }

                    if (other.hasTimeZone()) {
                        this.setTimeZone(other.getTimeZone());
                    }

                    if (other.hasAppData()) {
                        this.appData_ = other.appData_;
                        this.bitField0_ |= 0x20;
                        this.onChanged();
                    }

                    if (other.hasModule()) {
                        this.module_ = other.module_;
                        this.bitField0_ |= 0x40;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }
            
            public static final Descriptors.Descriptor getDescriptor() { return ControlAgentProtos.dataPacketDescriptor(); }
            public ByteString getData() { return this.data_; }
            public boolean hasMessageType() { return (this.bitField0_ & 0x1) != 0; }
            public int getDataSize() { return this.dataSize_; }
            public long getTimeStamp() { return this.timeStamp_; }
            public boolean hasData() { return (this.bitField0_ & 0x2) != 0; }
            public boolean hasModule() { return (this.bitField0_ & 0x40) != 0; }
            public boolean hasTimeZone() { return (this.bitField0_ & 0x10) != 0; }
            public boolean hasDataSize() { return (this.bitField0_ & 0x4) != 0; }
            public boolean hasTimeStamp() { return (this.bitField0_ & 0x8) != 0; }
            public int getTimeZone() { return this.timeZone_; }
            public boolean hasAppData() { return (this.bitField0_ & 0x20) != 0; }

            public String getMessageType() {
                Object ref = this.messageType_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.messageType_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            public ByteString getMessageTypeBytes() {
                Object ref = this.messageType_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.messageType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public String getAppData() {
                Object ref = this.appData_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.appData_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            public ByteString getAppDataBytes() {
                Object ref = this.appData_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.appData_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public String getModule() {
                Object ref = this.module_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.module_ = s;
                    }
                    return s;
                }
                return (String) ref;
            }

            public ByteString getModuleBytes() {
                Object ref = this.module_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.module_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            private void buildPartial0(DataPacket result){
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) != 0) {
                    result.messageType_ = this.messageType_;
                    to_bitField0_ |= 0x1;
                }
                if ((from_bitField0_ & 0x2) != 0) {
                    result.data_ = this.data_;
                    to_bitField0_ |= 0x2;
                }
                if ((from_bitField0_ & 0x4) != 0) {
                    result.dataSize_ = this.dataSize_;
                    to_bitField0_ |= 0x4;
                }
                if ((from_bitField0_ & 0x8) != 0) {
                    result.timeStamp_ = this.timeStamp_;
                    to_bitField0_ |= 0x8;
                }
                if ((from_bitField0_ & 0x10) != 0) {
                    result.timeZone_ = this.timeZone_;
                    to_bitField0_ |= 0x10;
                }
                if ((from_bitField0_ & 0x20) != 0) {
                    result.appData_ = this.appData_;
                    to_bitField0_ |= 0x20;
                }
                if ((from_bitField0_ & 0x40) != 0) {
                    result.module_ = this.module_;
                    to_bitField0_ |= 0x40;
                }
                result.bitField0_ |= to_bitField0_;
            }

            public ControlAgentProtos.DataPacket.Builder clearAppData() {
                this.appData_ = DataPacket.getDefaultInstance().getAppData();
                this.bitField0_ &= ~0x20;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder clearData() {
                this.bitField0_ &= ~0x2;
                this.data_ = DataPacket.getDefaultInstance().getData();
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder clearDataSize() {
                this.bitField0_ &= ~0x4;
                this.dataSize_ = 0;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder clearMessageType() {
                this.messageType_ = DataPacket.getDefaultInstance().getMessageType();
                this.bitField0_ &= ~0x1;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder clearModule() {
                this.module_ = DataPacket.getDefaultInstance().getModule();
                this.bitField0_ &= ~0x40;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder clearTimeStamp() {
                this.bitField0_ &= ~0x8;
                this.timeStamp_ = 0L;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder clearTimeZone() {
                this.bitField0_ &= ~0x10;
                this.timeZone_ = 0;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder setData(ByteString value) { 
                if (value == null) {
                    throw new NullPointerException();
                }
                this.data_ = value;
                this.bitField0_ |= 0x2;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.DataPacket.Builder setModule(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.module_ = value;
                this.bitField0_ |= 0x40;
                this.onChanged();
                return this;
            }
            
            public ControlAgentProtos.DataPacket.Builder setModuleBytes(ByteString value) { 
                if (value == null) {
                    throw new NullPointerException();
                }
                this.module_ = value;
                this.bitField0_ |= 0x40;
                this.onChanged();
                return this;
            }
            
            public ControlAgentProtos.DataPacket.Builder setDataSize(int value) {
                this.dataSize_ = value;
                this.bitField0_ |= 0x4;
                this.onChanged();
                return this;
            }
            public ControlAgentProtos.DataPacket.Builder setTimeStamp(long value) {
                this.timeStamp_ = value;
                this.bitField0_ |= 0x8;
                this.onChanged();
                return this;
            }
            public ControlAgentProtos.DataPacket.Builder setMessageType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.messageType_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }
            public ControlAgentProtos.DataPacket.Builder setMessageTypeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.messageType_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }
            public Descriptors.Descriptor getDescriptorForType() { return ControlAgentProtos.internal_static_protobuf_DataPacket_descriptor; }
            public ControlAgentProtos.DataPacket.Builder setTimeZone(int value) {
                this.timeZone_ = value;
                this.bitField0_ |= 0x10;
                this.onChanged();
                return this;
            }
            public ControlAgentProtos.DataPacket.Builder setAppData(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.appData_ = value;
                this.bitField0_ |= 0x20;
                this.onChanged();
                return this;
            }
            public ControlAgentProtos.DataPacket.Builder setAppDataBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.appData_ = value;
                this.bitField0_ |= 0x20;
                this.onChanged();
                return this;
            }
        }
        
        @Override
        public ControlAgentProtos.DataPacket.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            ControlAgentProtos.DataPacket.Builder builder = new ControlAgentProtos.DataPacket.Builder(
                    parent, null);
            return builder;
        }
        
        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new DataPacket();
        }
        
        @Override
        public ControlAgentProtos.DataPacket getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
        
        @Override
        public ControlAgentProtos.DataPacket.Builder newBuilderForType() {
            return newBuilder();
        }
        
        public boolean hasTimeZone() {
            return (this.bitField0_ & 0x10) != 0;
        }
        
        public long getTimeStamp() {
            return this.timeStamp_;
        }

        public static ControlAgentProtos.DataPacket parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(
                    ControlAgentProtos.DataPacket.PARSER, input);
        }
        
        public static ControlAgentProtos.DataPacket parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(
                    ControlAgentProtos.DataPacket.PARSER, input, extensionRegistry);
        }
        
        public static Parser<ControlAgentProtos.DataPacket> parser() {
            return PARSER;
        }
        
        @Override
        public String getMessageType() {
            Object ref = this.messageType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.messageType_ = s;
                }
                return s;
            }
        }

        public ByteString getMessageTypeBytes() {
            Object ref = this.messageType_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.messageType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(
                ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ControlAgentProtos.DataPacket parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.DataPacket.PARSER, input, extensionRegistry);
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ControlAgentProtos.DataPacket parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.DataPacket.PARSER, input);
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.DataPacket.PARSER, input, extensionRegistry);
        }
        
        @Override
        public Parser<DataPacket> getParserForType() {
            return DataPacket.PARSER;
        }
        
        @Override
        public int getSerializedSize() {
            
            int size = this.memoizedSize;
        
            if (size != -1) {
                return size;
            }
        
            size = 0;
            if (((this.bitField0_ & 0x1) != 0)) {
                size += GeneratedMessageV3.computeStringSize(1, this.messageType_);
            }
            if (((this.bitField0_ & 0x2) != 0)) {
                size += CodedOutputStream.computeBytesSize(2, this.data_);
            }
            if (((this.bitField0_ & 0x4) != 0)) {
                size += CodedOutputStream.computeUInt32Size(3, this.dataSize_);
            }
            if (((this.bitField0_ & 0x8) != 0)) {
                size += CodedOutputStream.computeUInt64Size(4, this.timeStamp_);
            }
            if (((this.bitField0_ & 0x10) != 0)) {
                size += CodedOutputStream.computeSInt32Size(5, this.timeZone_);
            }
            if (((this.bitField0_ & 0x20) != 0)) {
                size += GeneratedMessageV3.computeStringSize(6, this.appData_);
            }
            if (((this.bitField0_ & 0x40) != 0)) {
                size += GeneratedMessageV3.computeStringSize(7, this.module_);
            }
            
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;        
        }
        
        @Override
        public ControlAgentProtos.DataPacket.Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new ControlAgentProtos.DataPacket.Builder((DataPacketBuilderTag) null);
            } else {
                return new ControlAgentProtos.DataPacket.Builder((DataPacketBuilderTag) null)
                        .mergeFrom(this);
            }
        }
        
        public static ControlAgentProtos.DataPacket.Builder newBuilder(
                ControlAgentProtos.DataPacket prototype) {
            return DataPacket.DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ControlAgentProtos.DataPacket parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        
        public static ControlAgentProtos.DataPacket parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.DataPacket.PARSER, input);
        }

        public static Object accessAppData(DataPacket packet) {
            return packet.appData_;
        }

        public static int accessBitField0(DataPacket packet) {
            return packet.bitField0_;
        }

        public static Object accessMessageType(DataPacket packet) {
            return packet.messageType_;
        }

        public static Object accessModule(DataPacket packet) {
            return packet.module_;
        }

        public static void assignAppData(DataPacket packet, Object appData) {
            packet.appData_ = appData;
        }

        public static void assignBitField0(DataPacket packet, int bitField0) {
            packet.bitField0_ = bitField0;
        }

        public static void assignDataSize(DataPacket packet, int dataSize) {
            packet.dataSize_ = dataSize;
        }

        public static void assignData(DataPacket packet, ByteString data) {
            packet.data_ = data;
        }

        public static void assignMessageType(DataPacket packet, Object messageType) {
            packet.messageType_ = messageType;
        }

        public static void assignModule(DataPacket packet, Object module) {
            packet.module_ = module;
        }

        public static void assignTimeStamp(DataPacket packet, long timeStamp) {
            packet.timeStamp_ = timeStamp;
        }

        public static void assignTimeZone(DataPacket packet, int timeZone) {
            packet.timeZone_ = timeZone;
        }
        
        static {
           DataPacket defaultInstance = new DataPacket();
           DEFAULT_INSTANCE = defaultInstance;
           AbstractParser<DataPacket> parser = new AbstractParser<DataPacket>() {
               @Override
               public DataPacket parsePartialFrom(CodedInputStream input,
                       ExtensionRegistryLite extensions)
                       throws InvalidProtocolBufferException {
                   DataPacket.Builder builder = DataPacket.newBuilder();
                   try {
                       builder.mergeFrom(input, extensions);
                   } catch (InvalidProtocolBufferException e) {
                       throw e.setUnfinishedMessage(builder.buildPartial());
                   } catch (UninitializedMessageException e) {
                       throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                   } catch (IOException e) {
                       throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                   }
                   return builder.buildPartial();
               }
            };
           PARSER = parser;
        }
 
        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779 + ControlAgentProtos.DataPacket.getDescriptor().hashCode();
                if (this.hasMessageType()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getMessageType().hashCode();
                }
                if (this.hasData()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getData().hashCode();
                }
                if (this.hasDataSize()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getDataSize();
                }
                if (this.hasTimeStamp()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + Internal.hashLong(this.getTimeStamp());
                }
                if (this.hasTimeZone()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + this.getTimeZone();
                }
                if (this.hasAppData()) {
                    hash = 37 * hash + 6;
                    hash = 53 * hash + this.getAppData().hashCode();
                }
                if (this.hasModule()) {
                    hash = 37 * hash + 7;
                    hash = 53 * hash + this.getModule().hashCode();
                }
                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;            
            }
        }
        
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ControlAgentProtos.DataPacket)) {
                return super.equals(obj);
            } else {
                ControlAgentProtos.DataPacket other = (ControlAgentProtos.DataPacket) obj;
                if (this.hasMessageType() != other.hasMessageType()) {
                    return false;
                } else if (this.hasMessageType() && !this.getMessageType().equals(other.getMessageType())) {
                    return false;
                } else if (this.hasData() != other.hasData()) {
                    return false;
                } else if (this.hasData() && !this.getData().equals(other.getData())) {
                    return false;
                } else if (this.hasDataSize() != other.hasDataSize()) {
                    return false;
                } else if (this.hasDataSize() && this.getDataSize() != other.getDataSize()) {
                    return false;
                } else if (this.hasTimeStamp() != other.hasTimeStamp()) {
                    return false;
                } else if (this.hasTimeStamp() && this.getTimeStamp() != other.getTimeStamp()) {
                    return false;
                } else if (this.hasTimeZone() != other.hasTimeZone()) {
                    return false;
                } else if (this.hasTimeZone() && this.getTimeZone() != other.getTimeZone()) {
                    return false;
                } else if (this.hasAppData() != other.hasAppData()) {
                    return false;
                } else if (this.hasAppData() && !this.getAppData().equals(other.getAppData())) {
                    return false;
                } else if (this.hasModule() != other.hasModule()) {
                    return false;
                } else if (this.hasModule() && !this.getModule().equals(other.getModule())) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
                
            }
                
        }
        
        public String getAppData() {
            Object ref = this.appData_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.appData_ = s;
                }
                return s;
            }
        }

        public ByteString getAppDataBytes() {
            Object ref = this.appData_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.appData_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
        public String getModule() {
            Object ref = this.module_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.module_ = s;
                }
                return s;
            }
        }
        
        public ByteString getModuleBytes() {
            Object ref = this.module_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.module_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        
    }

       
    public interface DataPacketOrBuilder extends MessageOrBuilder {

        ByteString getData();

        int getDataSize();

        long getTimeStamp();

        String getMessageType();

        ByteString getMessageTypeBytes();

        String getAppData();

        String getModule();

        int getTimeZone();

        boolean hasAppData();

        boolean hasData();

        boolean hasDataSize();

        boolean hasMessageType();

        boolean hasTimeStamp();

        boolean hasTimeZone();

        boolean hasModule();

        ByteString getAppDataBytes();

        ByteString getModuleBytes();

    }

    public static final class Payload extends GeneratedMessageV3 implements PayloadOrBuilder {

        private static final long serialVersionUID = 0L;
        private int bitField0_;

        public static final int BILLINGID_FIELD_NUMBER = 1;

        private volatile Object billingID_ = "";
        
        public static final int CSN_FIELD_NUMBER = 2;

        private volatile Object cSN_ = "";
        
        public static final int UPLOADTIME_FIELD_NUMBER = 3;

        private long uploadTime_ = 0L;

        public static final int TIMEZONE_FIELD_NUMBER = 4;
        
        private int timeZone_ = 0;
        
        public static final int DATAPACKET_FIELD_NUMBER = 5;
        
        private List<DataPacket> dataPacket_;
        
        private byte memoizedIsInitialized = -1;

        private static final Payload DEFAULT_INSTANCE;

        @Deprecated
        public static final Parser<Payload> PARSER;
                
        @Override
        public int getSerializedSize() {
            
            int size = this.memoizedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            
            if (((this.bitField0_ & 0x1) != 0)) {
                size += GeneratedMessageV3.computeStringSize(1, this.billingID_);
            }
            if (((this.bitField0_ & 0x2) != 0)) {
                size += GeneratedMessageV3.computeStringSize(2, this.cSN_);
            }
            if (((this.bitField0_ & 0x4) != 0)) {
                size += CodedOutputStream.computeUInt64Size(3, this.uploadTime_);
            }
            if (((this.bitField0_ & 0x8) != 0)) {
                size += CodedOutputStream.computeSInt32Size(4, this.timeZone_);
            }
            
            for (int i = 0; i < this.dataPacket_.size(); ++i) {
                size += CodedOutputStream.computeMessageSize(5,this.dataPacket_.get(i));
            }
            
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            
            return size;
            
        }
        
        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ControlAgentProtos.payloadFieldAccessorTable()
                    .ensureFieldAccessorsInitialized(Payload.class, Payload.Builder.class);
        }
        
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasBillingID()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasCSN()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasUploadTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasTimeZone()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                for (int i = 0; i < this.getDataPacketCount(); ++i) {
                    if (!this.getDataPacket(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }

                this.memoizedIsInitialized = 1;
                return true;
            }

        }
        
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
          if (((this.bitField0_ & 0x1) != 0)) {
            GeneratedMessageV3.writeString(output, 1, this.billingID_);
          }
          if (((this.bitField0_ & 0x2) != 0)) {
            GeneratedMessageV3.writeString(output, 2, this.cSN_);
          }
          if (((this.bitField0_ & 0x4) != 0)) {
            output.writeUInt64(3, this.uploadTime_);
          }
          if (((this.bitField0_ & 0x8) != 0)) {
            output.writeSInt32(4, this.timeZone_);
          }
          for (int i = 0; i < this.dataPacket_.size(); ++i) {
              output.writeMessage(5,this.dataPacket_.get(i));
            }
          this.getUnknownFields().writeTo(output);
        }
        
        
        
        // Used by DEFAULT_INSTANCE
        private Payload() {
            super();
            String s1,s="";
            s1 = s;
            this.billingID_ = s;
            this.cSN_ = s1;
            this.dataPacket_ = Collections.emptyList();              
        }

        public Payload(GeneratedMessageV3.Builder<?> builder, PayloadConstructorTag tag) {
            this(builder);
        }
        
        private Payload(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        
        public boolean hasBillingID() {
            return (this.bitField0_ & 0x1) != 0;
        }

        public boolean hasCSN() {
            return (this.bitField0_ & 0x2) != 0;
        }

        public long getUploadTime() {
            return this.uploadTime_;
        }

        public int getTimeZone() {
            return this.timeZone_;
        }
        
        public static ControlAgentProtos.Payload.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        
        public static Payload parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(
                    ControlAgentProtos.Payload.PARSER, input);
        }
        
        public static Payload parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return ControlAgentProtos.Payload.PARSER.parseFrom(data);
        }

        public static Payload parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ControlAgentProtos.Payload.PARSER.parseFrom(data, extensionRegistry);
        }

        @Override
        public Payload getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
        @Override
        public ControlAgentProtos.Payload.Builder toBuilder() {
            if (ControlAgentProtos.Payload.DEFAULT_INSTANCE == this) {
                return new ControlAgentProtos.Payload.Builder(
                        (PayloadBuilderTag) null);
            } else {
                return new ControlAgentProtos.Payload.Builder(
                        (PayloadBuilderTag) null).mergeFrom(this);
            }
        }

        public static ControlAgentProtos.Payload parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return ControlAgentProtos.Payload.PARSER.parseFrom(data);
        }

        public static ControlAgentProtos.Payload parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ControlAgentProtos.Payload.PARSER.parseFrom(data);
        }
        
        public static ControlAgentProtos.Payload parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.Payload.PARSER, input);
        }

        public static ControlAgentProtos.Payload parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.Payload.PARSER, input);
        }
        
        static {
            Payload defaultInstance = new Payload();
            DEFAULT_INSTANCE = defaultInstance;
                    
            AbstractParser<Payload> parser = new AbstractParser<Payload>() {
                @Override
                public Payload parsePartialFrom(CodedInputStream input,
                        ExtensionRegistryLite extensions)
                        throws InvalidProtocolBufferException {
                    Payload.Builder builder = Payload.newBuilder();
                    try {
                        builder.mergeFrom(input, extensions);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };

            PARSER = parser;
            
        }
        
        public static final class Builder extends
                GeneratedMessageV3.Builder<Payload.Builder> implements PayloadOrBuilder {
            
            private int bitField0_;
            private Object billingID_ = "";
            private Object cSN_ = "";
            private long uploadTime_;
            private int timeZone_;
            private List<DataPacket> dataPacket_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_;
            
            // default constructor
            private Builder() {
                super();
                String s;
                s = "";
                this.billingID_ = s;
                this.cSN_ = s;
                this.dataPacket_ = Collections.emptyList();

            }

            public Builder(PayloadBuilderTag tag) {
                this();
            }

            public Builder(GeneratedMessageV3.BuilderParent parent, PayloadBuilderTag tag) {
                this(parent);
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
            }
            
            @Override
            public final boolean isInitialized() {
                if (!this.hasBillingID()) {
                    return false;
                }else if (!this.hasCSN()) {
                    return false;
                }else if (!this.hasUploadTime()) {
                    return false;
                }else if (!this.hasTimeZone()) {
                    return false;
                }else {
                    for(int i = 0; i < this.getDataPacketCount(); ++i) {
                        if (!this.getDataPacket(i).isInitialized()) {
                            return false;
                        }
                    }
    
                    return true;
                }
            }
            
            @Override
            public ControlAgentProtos.Payload.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ControlAgentProtos.Payload.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ControlAgentProtos.Payload.Builder setField(
                    Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public ControlAgentProtos.Payload.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final ControlAgentProtos.Payload.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public ControlAgentProtos.Payload.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final ControlAgentProtos.Payload.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
            
            public DataPacket.Builder addDataPacketBuilder() {
                return (DataPacket.Builder) this.getDataPacketFieldBuilder()
                        .addBuilder(DataPacket.getDefaultInstance());
            }
            
            @Override
            public ControlAgentProtos.Payload build() {
                ControlAgentProtos.Payload result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessage.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }
            
            @Override
            public ControlAgentProtos.Payload buildPartial() {
                ControlAgentProtos.Payload result = new ControlAgentProtos.Payload(this);
                this.buildPartialRepeatedFields(result);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }
                this.onBuilt();
                return result;
            }
            
            private void buildPartialRepeatedFields(Payload result){
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    if ((this.bitField0_ & 0x10) != 0) {
                        this.dataPacket_ = Collections
                                .unmodifiableList(this.dataPacket_);
                        this.bitField0_ &= ~0x10;
                    }
                    result.dataPacket_ = this.dataPacket_;
                } else {
                    result.dataPacket_ = dataPacketBuilder_1.build();
                }
            }
            
            private void buildPartial0(Payload result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;

                if ((from_bitField0_ & 0x1) != 0) {
                    result.billingID_ = this.billingID_;
                    to_bitField0_ |= 1;
                }
                if ((from_bitField0_ & 0x2) != 0) {
                    result.cSN_ = this.cSN_;
                    to_bitField0_ |= 2;
                }
                if ((from_bitField0_ & 0x4) != 0) {
                    result.uploadTime_ = this.uploadTime_;
                    to_bitField0_ |= 4;
                }
                if ((from_bitField0_ & 0x8) != 0) {
                    result.timeZone_ = this.timeZone_;
                    to_bitField0_ |= 8;
                }
                result.bitField0_ |= to_bitField0_;
            }
            
            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ControlAgentProtos.internal_static_protobuf_Payload_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ControlAgentProtos.Payload.class,
                                ControlAgentProtos.Payload.Builder.class);
            }
            
            @Override
            public ControlAgentProtos.Payload.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                String s="",s1="";
                this.billingID_ = s;
                this.cSN_ = s1;
                this.uploadTime_ = 0L;
                this.timeZone_ = 0;
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if(dataPacketBuilder_1 == null){
                    this.dataPacket_ = Collections.emptyList();
                } else {
                    this.dataPacket_ = null;
                    dataPacketBuilder_1.clear();
                }
                this.bitField0_ &= ~0x10;
                return this;
            }
            
            @Override
            public ControlAgentProtos.Payload.Builder clone() {
                return super.clone();
            }
            
            @Override
            public ControlAgentProtos.Payload.Builder mergeFrom(Message other) {
                if (other instanceof ControlAgentProtos.Payload) {
                    return this.mergeFrom((ControlAgentProtos.Payload) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            
            public ControlAgentProtos.Payload.Builder mergeFrom(ControlAgentProtos.Payload other) {
                Payload dpkt = DEFAULT_INSTANCE;
                if (other == dpkt) {
                    return this;
                } else {
                    if (other.hasBillingID()) {
                        this.billingID_ = other.billingID_;
                        this.bitField0_ |= 0x1;
                        this.onChanged();
                    }
                    if (other.hasCSN()) {
                        this.cSN_ = other.cSN_;
                        this.bitField0_ |= 0x2;
                        this.onChanged();
                    }
                    if (other.hasUploadTime()) {
                        this.setUploadTime(other.getUploadTime());
                    }
                    if (other.hasTimeZone()) {
                        this.setTimeZone(other.getTimeZone());
                    }
                    RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                    if (dataPacketBuilder_1 == null) {
                        if (!other.dataPacket_.isEmpty()) {
                            if (this.dataPacket_.isEmpty()) {
                                this.dataPacket_ = other.dataPacket_;
                                this.bitField0_ &= ~0x10;
                            } else {
                                this.ensureDataPacketIsMutable();
                                this.dataPacket_.addAll(other.dataPacket_);
                            }
                            this.onChanged();
                        }
                    } else if (!other.dataPacket_.isEmpty()) {
                        if (dataPacketBuilder_1.isEmpty()) {
                            dataPacketBuilder_1.dispose();
                            this.dataPacketBuilder_ = null;
                            this.dataPacket_ = other.dataPacket_;
                            this.bitField0_ &= ~0x10;
                            this.dataPacketBuilder_ = 
                                    GeneratedMessageV3.alwaysUseFieldBuilders ? this.getDataPacketFieldBuilder() : null;
                        } else {
                            dataPacketBuilder_1.addAllMessages(other.dataPacket_);
                        }
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }
            
            @Override
            public ControlAgentProtos.Payload.Builder mergeFrom(
                    CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                
                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 10: {
                            this.billingID_ = input.readBytes();
                            this.bitField0_ |= 0x1;
                            continue;
                        }
                        case 18:{
                            this.cSN_ = input.readBytes();
                            this.bitField0_ |= 0x2;
                            continue;
                        }
                        case 24:{
                            this.uploadTime_ = input.readUInt64();
                            this.bitField0_ |= 0x4;
                            continue;                        
                        }
                        case 32: {
                            this.timeZone_ = input.readSInt32();
                            this.bitField0_ |= 0x8;
                            continue;
                        }
                        case 42: {
                            DataPacket m = input.readMessage(DataPacket.PARSER,extensionRegistry);
                            RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                            if (dataPacketBuilder_1== null) {
                               this.ensureDataPacketIsMutable();
                               this.dataPacket_.add(m);
                            } else {
                               dataPacketBuilder_1.addMessage(m);
                            }
                            continue;
                        }
                        default: {
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            continue;
                        }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    this.onChanged();
                }
                
                return this;
            }
            
            public boolean hasBillingID() { return (this.bitField0_ & 0x1) != 0; }
            public boolean hasUploadTime() { return (this.bitField0_ & 0x4) != 0; }
            public boolean hasTimeZone() { return (this.bitField0_ & 0x8) != 0; }
            public static final Descriptors.Descriptor getDescriptor() { return ControlAgentProtos.internal_static_protobuf_Payload_descriptor; }
            public Descriptors.Descriptor getDescriptorForType() { return ControlAgentProtos.internal_static_protobuf_Payload_descriptor; }
            public int getTimeZone() { return this.timeZone_; }        
            public DataPacket getDataPacket(int index) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    return this.dataPacket_.get(index);
                } else {
                    return dataPacketBuilder_1.getMessage(index);
                }
            }
            
            public DataPacket.Builder getDataPacketBuilder(int index) {
                return (DataPacket.Builder) this.getDataPacketFieldBuilder().getBuilder(index);
            }       
            
            public DataPacket.Builder addDataPacketBuilder(int index) {
                return (DataPacket.Builder) this.getDataPacketFieldBuilder().addBuilder(index,DataPacket.getDefaultInstance());
            }
            
            public List<DataPacket.Builder> getDataPacketBuilderList() {
                return this.getDataPacketFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, DataPacketOrBuilder> getDataPacketFieldBuilder() {
                if (this.dataPacketBuilder_ == null) {
                    this.dataPacketBuilder_ = new RepeatedFieldBuilderV3<>(this.dataPacket_,
                            (this.bitField0_ & 0x10) != 0, getParentForChildren(), isClean());
                    this.dataPacket_ = null;
                }
                return this.dataPacketBuilder_;
            }
            
            public int getDataPacketCount() {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                return dataPacketBuilder_1 == null ? this.dataPacket_.size() : dataPacketBuilder_1.getCount();
            }
            
            public boolean hasCSN() { return (this.bitField0_ & 0x2) != 0; }
            private void ensureDataPacketIsMutable(){
                if ((this.bitField0_ & 0x10) == 0) {
                    this.dataPacket_ = new ArrayList<DataPacket>(this.dataPacket_);
                    this.bitField0_ |= 0x10;
                }
            }
            
            public List<ControlAgentProtos.DataPacket> getDataPacketList() {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                return dataPacketBuilder_1 == null ? Collections.unmodifiableList(this
                        .dataPacket_) : dataPacketBuilder_1.getMessageList();
            }
            
            public ControlAgentProtos.DataPacketOrBuilder getDataPacketOrBuilder(
                    int index) {
                ControlAgentProtos.DataPacketOrBuilder message;
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    message = this.dataPacket_.get(index);
                } else {
                    message = dataPacketBuilder_1.getMessageOrBuilder(index);
                }
                return message;
            }
                      
            public List<? extends ControlAgentProtos.DataPacketOrBuilder> getDataPacketOrBuilderList() {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                return dataPacketBuilder_1 != null ? dataPacketBuilder_1
                        .getMessageOrBuilderList() : Collections
                        .unmodifiableList(this.dataPacket_);
            }
            
            public ControlAgentProtos.Payload.Builder addAllDataPacket(
                    Iterable<? extends DataPacket> values) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    this.ensureDataPacketIsMutable();
                    AbstractMessageLite.Builder.addAll(values,
                            this.dataPacket_);
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.addAllMessages(values);
                }

                return this;
            }
            
            public ControlAgentProtos.Payload.Builder addDataPacket(ControlAgentProtos.DataPacket value) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.add(value);
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.addMessage(value);
                }
                
                return this;
            }
                           
            public ControlAgentProtos.Payload.Builder addDataPacket(int index,ControlAgentProtos.DataPacket value) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.add(index,value);
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.addMessage(index,value);
                }
                
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder setDataPacket(int index,ControlAgentProtos.DataPacket value) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.set(index,value);
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.setMessage(index,value);
                }
                
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder setDataPacket(int index,DataPacket.Builder builderForValue) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.set(index,builderForValue.build());
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.setMessage(index,builderForValue.build());
                }
                
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder addDataPacket(DataPacket.Builder builderForValue) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.addMessage(builderForValue.build());
                }
                
                return this;

            }
            
            public ControlAgentProtos.Payload.Builder addDataPacket(int index,DataPacket.Builder builderForValue) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.add(index,builderForValue.build());
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.addMessage(index,builderForValue.build());
                }
                
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder removeDataPacket(int index) {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    this.ensureDataPacketIsMutable();
                    this.dataPacket_.remove(index);
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.remove(index);
                }
                return this;
            }

            public ControlAgentProtos.Payload.Builder clearDataPacket() {
                RepeatedFieldBuilderV3<DataPacket, DataPacket.Builder, ControlAgentProtos.DataPacketOrBuilder> dataPacketBuilder_1 = this.dataPacketBuilder_;
                if (dataPacketBuilder_1 == null) {
                    this.dataPacket_ = Collections.emptyList();
                    this.bitField0_ &= ~0x10;
                    this.onChanged();
                } else {
                    dataPacketBuilder_1.clear();
                }
                return this;
            }
            
            public long getUploadTime() { return this.uploadTime_; }

            public String getBillingID() {
                Object ref = this.billingID_;
                String s;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.billingID_ = s;
                    }
                } else {
                    s = (String) ref;
                }
                return s;
            }

            public String getCSN() {
                Object ref = this.cSN_;
                String s;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.cSN_ = s;
                    }
                } else {
                    s = (String) ref;
                }
                return s;
            }
            
            @Override
            public ControlAgentProtos.Payload getDefaultInstanceForType() {
                return DEFAULT_INSTANCE;
            }
            public ByteString getBillingIDBytes() {
                Object ref = this.billingID_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.billingID_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public ByteString getCSNBytes() {
                Object ref = this.cSN_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.cSN_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public ControlAgentProtos.Payload.Builder setBillingID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.billingID_ = value;
                this.bitField0_ |= 0x1;
                this.onChanged();
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder setBillingIDBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.billingID_ = value;
                this.bitField0_ |= 0x1;
                this.onChanged();
                return this;
                
            }

            public ControlAgentProtos.Payload.Builder clearBillingID() {
                this.billingID_ = Payload.getDefaultInstance().getBillingID();
                this.bitField0_ &= ~0x1;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.Payload.Builder setCSN(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.cSN_ = value;
                this.bitField0_ |= 0x2;
                this.onChanged();
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder setCSNBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.cSN_ = value;
                this.bitField0_ |= 0x2;
                this.onChanged();
                return this;
                
            }

            public ControlAgentProtos.Payload.Builder clearCSN() {
                this.cSN_ = Payload.getDefaultInstance().getCSN();
                this.bitField0_ &= ~0x2;
                this.onChanged();
                return this;
            }
            
            public ControlAgentProtos.Payload.Builder setUploadTime(long value) {
                this.uploadTime_ = value;
                this.bitField0_ |= 0x4;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.Payload.Builder clearUploadTime() {
                this.bitField0_ &= ~0x4;
                this.uploadTime_ = 0L;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.Payload.Builder setTimeZone(int value) {
                this.timeZone_ = value;
                this.bitField0_ |= 0x8;
                this.onChanged();
                return this;
            }

            public ControlAgentProtos.Payload.Builder clearTimeZone() {
                this.bitField0_ &= ~0x8;
                this.timeZone_ = 0;
                this.onChanged();
                return this;
            }
        }
        
        @Override
        public ControlAgentProtos.Payload.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            ControlAgentProtos.Payload.Builder builder = new ControlAgentProtos.Payload.Builder(
                    parent, null);
            return builder;
        }
        
        @Override
        public ControlAgentProtos.Payload.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Payload();
        }
        
        public static ControlAgentProtos.Payload.Builder newBuilder(ControlAgentProtos.Payload prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        
        public static ControlAgentProtos.Payload parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(
                    ControlAgentProtos.Payload.PARSER, input, extensionRegistry);
        }
        
        public static ControlAgentProtos.Payload parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ControlAgentProtos.Payload.PARSER.parseFrom(data, extensionRegistry);
        }
        
        public static ControlAgentProtos.Payload parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ControlAgentProtos.Payload.PARSER.parseFrom(data, extensionRegistry);
        }
        
        public static ControlAgentProtos.Payload parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.Payload.PARSER, input, extensionRegistry);
        }
        
        public static ControlAgentProtos.Payload parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(
                    ControlAgentProtos.Payload.PARSER, input, extensionRegistry);
        }
        
        public static Parser<Payload> parser() {
            return PARSER;
        }

        public static Object accessBillingID(Payload payload) {
            return payload.billingID_;
        }

        public static boolean isAlwaysUseFieldBuilders() {
            return GeneratedMessageV3.alwaysUseFieldBuilders;
        }

        public static int accessBitField0(Payload payload) {
            return payload.bitField0_;
        }

        public static Object accessCSN(Payload payload) {
            return payload.cSN_;
        }

        public static List accessDataPacket(Payload payload) {
            return payload.dataPacket_;
        }

        public static void assignBillingID(Payload payload, Object billingID) {
            payload.billingID_ = billingID;
        }

        public static void assignBitField0(Payload payload, int bitField0) {
            payload.bitField0_ = bitField0;
        }

        public static void assignCSN(Payload payload, Object cSN) {
            payload.cSN_ = cSN;
        }

        public static void assignDataPacket(Payload payload, List dataPacket) {
            payload.dataPacket_ = dataPacket;
        }

        public static void assignTimeZone(Payload payload, int timeZone) {
            payload.timeZone_ = timeZone;
        }

        public static void assignUploadTime(Payload payload, long uploadTime) {
            payload.uploadTime_ = uploadTime;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ControlAgentProtos.payloadDescriptor();
        }
        
        @Override
        public int hashCode() {
            
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (this.hasBillingID()) {
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getBillingID().hashCode();
            }

            if (this.hasCSN()) {
                hash = 37 * hash + 2;
                hash = 53 * hash + this.getCSN().hashCode();
            }

            if (this.hasUploadTime()) {
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashLong(this.getUploadTime());
            }

            if (this.hasTimeZone()) {
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getTimeZone();
            }

            if (this.getDataPacketCount() > 0) {
                hash = 37 * hash + 5;
                hash = 53 * hash + this.getDataPacketList().hashCode();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
        
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ControlAgentProtos.Payload)) {
                return super.equals(obj);
            } else {
                ControlAgentProtos.Payload other = (ControlAgentProtos.Payload) obj;
                if (this.hasBillingID() != other.hasBillingID()) {
                    return false;
                }
                else if (this.hasBillingID() && !this.getBillingID().equals(other.getBillingID())) {
                    return false;
                }else if (this.hasCSN() != other.hasCSN()) {
                    return false;
                }else if (this.hasCSN() && !this.getCSN().equals(other.getCSN())) {
                    return false;
                }else if (this.hasUploadTime() != other.hasUploadTime()) {
                    return false;
                }else if (this.hasUploadTime() && !(this.getUploadTime()==other.getUploadTime())) {
                    return false;
                }else if (this.hasTimeZone() != other.hasTimeZone()) {
                    return false;
                }else if (this.hasTimeZone() && !(this.getTimeZone()==other.getTimeZone())) {
                    return false;
                }else if (!this.getDataPacketList().equals(other.getDataPacketList())) {
                    return false;
                }else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }

        }
        public boolean hasTimeZone() {
            return (this.bitField0_ & 0x8) != 0;
        }
        public boolean hasUploadTime() {
            return (this.bitField0_ & 0x4) != 0;
        }
                 
        public List<DataPacket> getDataPacketList() { 
            return this.dataPacket_;
        } 
        public int getDataPacketCount() { return this.dataPacket_.size(); }
        public DataPacket getDataPacket(int index) { return this.dataPacket_.get(index); }
        public DataPacketOrBuilder getDataPacketOrBuilder(int index) { return this.dataPacket_.get(index); }
        public List<? extends DataPacketOrBuilder> getDataPacketOrBuilderList() { return this.dataPacket_; }
        public Parser<Payload> getParserForType() {
            return PARSER;
        }
        
        public static Payload getDefaultInstance(){
            return DEFAULT_INSTANCE;
        }
        public String getBillingID() {
            Object ref = this.billingID_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.billingID_ = s;
                }

                return s;
            }
        }

        public ByteString getBillingIDBytes() {
            Object ref = this.billingID_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.billingID_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public String getCSN() {
            Object ref = this.cSN_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.cSN_ = s;
                }

                return s;
            }
        }

        public ByteString getCSNBytes() {
            Object ref = this.cSN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cSN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
    }
    
    public interface PayloadOrBuilder extends MessageOrBuilder {
        
        String getBillingID();
        
        String getCSN();

        long getUploadTime();

        int getTimeZone();
       
        boolean hasBillingID();
        
        boolean hasCSN();
        
        boolean hasUploadTime();
         
        boolean hasTimeZone();
        
        DataPacket getDataPacket(int index);
        
        int getDataPacketCount();
        
        List<DataPacket> getDataPacketList();
        
        DataPacketOrBuilder getDataPacketOrBuilder(int index);
        
        List<? extends DataPacketOrBuilder> getDataPacketOrBuilderList();
        
        ByteString getBillingIDBytes();
        
        ByteString getCSNBytes();
      
    }
    
}

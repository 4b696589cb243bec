/*
 * Defines a protobuf message with an optional enum, a repeated bytes field and five more optional
 * fields, plus the runtime descriptor that reflective protobuf code needs. Bytes are decoded by
 * PARSER, which runs the stream constructor tag by tag and records a presence bit for each field
 * it sees; parseFrom is the byte-array entry point. A Builder keeps its own presence bits, and
 * buildPartial maps them into the message's layout. The outer static block must run before any
 * descriptor or accessor-table lookup, and the nested static block creates the default instance
 * that mergeFrom compares against.
 */
package com.amazon.avod.drm.widevine;

import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Only a container: the private constructor blocks instances, and its state is the static
 * descriptor data set up by the static block at the end.
 */
public final class WidevineHeader {
  private WidevineHeader() {}
  /**
   * Protobuf type {@code widevine_drm.WidevineCencHeader}
   */
  public static final class WidevineCencHeader extends com.google.protobuf.GeneratedMessage
	  implements WidevineCencHeaderOrBuilder {
	// Use WidevineCencHeader.newBuilder() to construct.
	private WidevineCencHeader(final com.google.protobuf.GeneratedMessage.Builder<?> builder) {
	  // Only the unknown fields come from the builder here; buildPartial assigns every field value
	  // and the presence bits right after this returns.
	  super(builder);
	  this.unknownFields = builder.getUnknownFields();
	}
	/**
	 * Used only for the default instance, whose fields stay unset until the static block calls
	 * initFields.
	 */
	private WidevineCencHeader(final boolean noInit) { this.unknownFields = com.google.protobuf.UnknownFieldSet.getDefaultInstance(); }

	private static final WidevineCencHeader defaultInstance;
	public static WidevineCencHeader getDefaultInstance() {
	  return defaultInstance;
	}

	public WidevineCencHeader getDefaultInstanceForType() {
	  return defaultInstance;
	}

	/**
	 * Holds fields with unrecognized tags or enum numbers, so writeTo can emit them again after
	 * the known fields.
	 */
	private final com.google.protobuf.UnknownFieldSet unknownFields;
	@Override
	public final com.google.protobuf.UnknownFieldSet
	getUnknownFields() {
	  return this.unknownFields;
	}
	private WidevineCencHeader(
		final com.google.protobuf.CodedInputStream input,
		final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		throws com.google.protobuf.InvalidProtocolBufferException {
	  // Defaults go in first, so any field absent from the input keeps its default value.
	  initFields();
	  // Bit 0x02 here only tracks whether keyId_ was replaced by a fresh mutable list during this
	  // parse; it is separate from the presence bits in bitField0_.
	  int mutable_bitField0_ = 0;
	  final com.google.protobuf.UnknownFieldSet.Builder unknownFields =
		  com.google.protobuf.UnknownFieldSet.newBuilder();
	  try {
		boolean done = false;
		while (!done) {
		  // A tag is the field number times eight plus the wire type: field 2 length-delimited
		  // gives 2*8+2 = 18, and field 7 varint gives 7*8+0 = 56. readTag returns 0 at the end of
		  // input.
		  final int tag = input.readTag();
		  switch (tag) {
			case 0:
			  done = true;
			  break;
			default: {
			  // Unrecognized tags are kept in unknownFields; parseUnknownField returns false on an
			  // end-group tag, which also stops the loop.
			  if (!parseUnknownField(input, unknownFields,
				  extensionRegistry, tag)) {
				done = true;
			  }
			  break;
			}
			case 8: {
			  final int rawValue = input.readEnum();
			  final Algorithm value = Algorithm.valueOf(rawValue);
			  // An enum number with no constant, such as 5, is kept as raw varint field 1 among
			  // the unknown fields, so it is not lost and hasAlgorithm stays false.
			  if (value == null) {
				unknownFields.mergeVarintField(1, rawValue);
			  } else {
				bitField0_ |= 0x00000001;
				algorithm_ = value;
			  }
			  break;
			}
			case 18: {
			  // The first key id replaces the shared empty list from initFields with a new
			  // ArrayList; later ones append, so repeated ids keep their wire order.
			  if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
				keyId_ = new ArrayList<com.google.protobuf.ByteString>();
				mutable_bitField0_ |= 0x00000002;
			  }
			  keyId_.add(input.readBytes());
			  break;
			}
			case 26: {
			  bitField0_ |= 0x00000002;
			  provider_ = input.readBytes();
			  break;
			}
			case 34: {
			  bitField0_ |= 0x00000004;
			  contentId_ = input.readBytes();
			  break;
			}
			case 42: {
			  bitField0_ |= 0x00000008;
			  trackType_ = input.readBytes();
			  break;
			}
			case 50: {
			  bitField0_ |= 0x00000010;
			  policy_ = input.readBytes();
			  break;
			}
			case 56: {
			  bitField0_ |= 0x00000020;
			  // readUInt32 returns the 32-bit pattern as a Java int, so values above
			  // Integer.MAX_VALUE read back as negative numbers.
			  keyPeriod_ = input.readUInt32();
			  break;
			}
		  }
		}
	  } catch (com.google.protobuf.InvalidProtocolBufferException e) {
		// Attaching this partly filled message lets Builder.mergeFrom keep what was parsed before
		// the error.
		throw e.setUnfinishedMessage(this);
	  } catch (java.io.IOException e) {
		// Other I/O failures are rewrapped, so callers see only InvalidProtocolBufferException.
		throw new com.google.protobuf.InvalidProtocolBufferException(
			e.getMessage()).setUnfinishedMessage(this);
	  } finally {
		// Runs even on failure; the list is wrapped only if it was replaced, since the initFields
		// default is already immutable.
		if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
		  keyId_ = java.util.Collections.unmodifiableList(keyId_);
		}
		this.unknownFields = unknownFields.build();
		makeExtensionsImmutable();
	  }
	}
	public static final com.google.protobuf.Descriptors.Descriptor
	getDescriptor() {
	  return WidevineHeader.internal_static_widevine_drm_WidevineCencHeader_descriptor;
	}

	@Override
	protected FieldAccessorTable
	internalGetFieldAccessorTable() {
	  return WidevineHeader.internal_static_widevine_drm_WidevineCencHeader_fieldAccessorTable
		  .ensureFieldAccessorsInitialized(
			  WidevineCencHeader.class, Builder.class);
	}

	/**
	 * parseFrom and Builder.mergeFrom both create messages through this parser's call to the
	 * stream constructor.
	 */
	public static Parser<WidevineCencHeader> PARSER =
		new com.google.protobuf.AbstractParser<WidevineCencHeader>() {
		  @Override
		  public WidevineCencHeader parsePartialFrom(
			  final com.google.protobuf.CodedInputStream input,
			  final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
			  throws com.google.protobuf.InvalidProtocolBufferException {
			return new WidevineCencHeader(input, extensionRegistry);
		  }
		};

	@Override
	public Parser<WidevineCencHeader> getParserForType() {
	  return PARSER;
	}

	/**
	 * Protobuf enum {@code widevine_drm.WidevineCencHeader.Algorithm}
	 */
	public enum Algorithm
		implements com.google.protobuf.ProtocolMessageEnum {
	  /**
	   * <code>UNENCRYPTED = 0;</code>
	   */
	  UNENCRYPTED(0, 0),
	  /**
	   * <code>AESCTR = 1;</code>
	   */
	  AESCTR(1, 1),
	  ;

	  /**
	   * <code>UNENCRYPTED = 0;</code>
	   */
	  public static final int UNENCRYPTED_VALUE = 0;
	  /**
	   * <code>AESCTR = 1;</code>
	   */
	  public static final int AESCTR_VALUE = 1;


	  @Override
	  public final int getNumber() { return value; }

	  /**
	   * Maps a wire number to its constant and returns null for any number other than 0 or 1; the
	   * parser treats that null as an unknown value.
	   */
	  public static Algorithm valueOf(final int value) {
		switch (value) {
		  case 0: return UNENCRYPTED;
		  case 1: return AESCTR;
		  default: return null;
		}
	  }

	  public static Internal.EnumLiteMap<Algorithm>
	  internalGetValueMap() {
		return internalValueMap;
	  }
	  private static Internal.EnumLiteMap<Algorithm>
		  internalValueMap =
		  new Internal.EnumLiteMap<Algorithm>() {
			public Algorithm findValueByNumber(final int number) {
			  return Algorithm.valueOf(number);
			}
		  };

	  @Override
	  public final com.google.protobuf.Descriptors.EnumValueDescriptor
	  getValueDescriptor() {
		// index is the position in the descriptor's value list, kept apart from the wire number in
		// value, though the two match for both constants.
		return getDescriptor().getValues().get(index);
	  }
	  @Override
	  public final com.google.protobuf.Descriptors.EnumDescriptor
	  getDescriptorForType() {
		return getDescriptor();
	  }
	  public static final com.google.protobuf.Descriptors.EnumDescriptor
	  getDescriptor() {
		// The enum is the first nested enum type of the message descriptor.
		return WidevineCencHeader.getDescriptor().getEnumTypes().get(0);
	  }

	  /**
	   * Cached so descriptor lookups index one array instead of copying values() on each call.
	   */
	  private static final Algorithm[] VALUES = values();

	  public static Algorithm valueOf(
		  final com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
		// Rejects value descriptors from another enum type, whose index would point at an
		// unrelated constant.
		if (desc.getType() != getDescriptor()) {
		  throw new IllegalArgumentException(
			  "EnumValueDescriptor is not for this type.");
		}
		return VALUES[desc.getIndex()];
	  }

	  private final int index;
	  private final int value;

	  private Algorithm(final int index, final int value) {
		this.index = index;
		this.value = value;
	  }

	}

	/**
	 * Presence bits for the message: 0x01 algorithm, 0x02 provider, 0x04 content_id, 0x08
	 * track_type, 0x10 policy, 0x20 key_period. The repeated key_id has no bit and counts as
	 * present when its list is non-empty.
	 */
	private int bitField0_;
	// optional .widevine_drm.WidevineCencHeader.Algorithm algorithm = 1;
	private Algorithm algorithm_;
	/**
	 * <code>optional .widevine_drm.WidevineCencHeader.Algorithm algorithm = 1;</code>
	 */
	public boolean hasAlgorithm() {
	  return ((bitField0_ & 0x00000001) == 0x00000001);
	}
	/**
	 * <code>optional .widevine_drm.WidevineCencHeader.Algorithm algorithm = 1;</code>
	 */
	public Algorithm getAlgorithm() {
	  return algorithm_;
	}

	// repeated bytes key_id = 2;
	private List<com.google.protobuf.ByteString> keyId_;
	/**
	 * <code>repeated bytes key_id = 2;</code>
	 */
	public List<com.google.protobuf.ByteString>
	getKeyIdList() {
	  // Returns the stored list itself, which after parsing or building is always an unmodifiable
	  // or empty immutable list.
	  return keyId_;
	}
	/**
	 * <code>repeated bytes key_id = 2;</code>
	 */
	public int getKeyIdCount() {
	  return keyId_.size();
	}
	/**
	 * <code>repeated bytes key_id = 2;</code>
	 */
	public com.google.protobuf.ByteString getKeyId(final int index) {
	  return keyId_.get(index);
	}

	// optional string provider = 3;
	private Object provider_;
	/**
	 * <code>optional string provider = 3;</code>
	 */
	public boolean hasProvider() {
	  return ((bitField0_ & 0x00000002) == 0x00000002);
	}
	/**
	 * <code>optional string provider = 3;</code>
	 */
	public com.google.protobuf.ByteString
	getProviderBytes() {
	  // Converts a String value to UTF-8 bytes once and stores the result back in the field, so
	  // later calls and writeTo reuse the same ByteString; parsed values are already ByteString.
	  final Object ref = provider_;
	  if (ref instanceof String) {
		final com.google.protobuf.ByteString b =
			com.google.protobuf.ByteString.copyFromUtf8(
				(String) ref);
		provider_ = b;
		return b;
	  } else {
		return (com.google.protobuf.ByteString) ref;
	  }
	}

	// optional bytes content_id = 4;
	private com.google.protobuf.ByteString contentId_;
	/**
	 * <code>optional bytes content_id = 4;</code>
	 */
	public boolean hasContentId() {
	  return ((bitField0_ & 0x00000004) == 0x00000004);
	}
	/**
	 * <code>optional bytes content_id = 4;</code>
	 */
	public com.google.protobuf.ByteString getContentId() {
	  return contentId_;
	}

	// optional string track_type = 5;
	private Object trackType_;
	/**
	 * <code>optional string track_type = 5;</code>
	 */
	public boolean hasTrackType() {
	  return ((bitField0_ & 0x00000008) == 0x00000008);
	}
	/**
	 * <code>optional string track_type = 5;</code>
	 */
	public com.google.protobuf.ByteString
	getTrackTypeBytes() {
	  // Same lazy String-to-UTF-8 caching as getProviderBytes.
	  final Object ref = trackType_;
	  if (ref instanceof String) {
		final com.google.protobuf.ByteString b =
			com.google.protobuf.ByteString.copyFromUtf8(
				(String) ref);
		trackType_ = b;
		return b;
	  } else {
		return (com.google.protobuf.ByteString) ref;
	  }
	}

	// optional string policy = 6;
	private Object policy_;
	/**
	 * <code>optional string policy = 6;</code>
	 */
	public boolean hasPolicy() {
	  return ((bitField0_ & 0x00000010) == 0x00000010);
	}
	/**
	 * <code>optional string policy = 6;</code>
	 */
	public com.google.protobuf.ByteString
	getPolicyBytes() {
	  // Same lazy String-to-UTF-8 caching as getProviderBytes.
	  final Object ref = policy_;
	  if (ref instanceof String) {
		final com.google.protobuf.ByteString b =
			com.google.protobuf.ByteString.copyFromUtf8(
				(String) ref);
		policy_ = b;
		return b;
	  } else {
		return (com.google.protobuf.ByteString) ref;
	  }
	}

	// optional uint32 key_period = 7;
	private int keyPeriod_;
	/**
	 * <code>optional uint32 key_period = 7;</code>
	 */
	public boolean hasKeyPeriod() {
	  return ((bitField0_ & 0x00000020) == 0x00000020);
	}
	/**
	 * <code>optional uint32 key_period = 7;</code>
	 */
	public int getKeyPeriod() {
	  return keyPeriod_;
	}

	/**
	 * Proto defaults: the first enum constant, an empty immutable list, empty strings and bytes,
	 * and zero. Called before parsing and for the default instance.
	 */
	private void initFields() {
	  algorithm_ = Algorithm.UNENCRYPTED;
	  keyId_ = java.util.Collections.emptyList();
	  provider_ = "";
	  contentId_ = com.google.protobuf.ByteString.EMPTY;
	  trackType_ = "";
	  policy_ = "";
	  keyPeriod_ = 0;
	}
	/**
	 * -1 means not yet computed, 1 means true and 0 means false.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() {
	  final byte isInitialized = memoizedIsInitialized;
	  if (isInitialized == 1) return true;
	  if (isInitialized == 0) return false;

	  // No field is required, so the check always succeeds and the result is cached as 1.
	  memoizedIsInitialized = 1;
	  return true;
	}

	@Override
	public void writeTo(final com.google.protobuf.CodedOutputStream output)
		throws java.io.IOException {
	  // Computing the size first fills memoizedSerializedSize before any bytes are written.
	  getSerializedSize();
	  // Only fields whose presence bit is set are written, in field-number order, so a default
	  // value that was never set is left out.
	  if (((bitField0_ & 0x00000001) == 0x00000001)) {
		output.writeEnum(1, algorithm_.getNumber());
	  }
	  // Each key id is written as its own field-2 entry, including empty ones.
	  for (int i = 0; i < keyId_.size(); i++) {
		output.writeBytes(2, keyId_.get(i));
	  }
	  if (((bitField0_ & 0x00000002) == 0x00000002)) {
		output.writeBytes(3, getProviderBytes());
	  }
	  if (((bitField0_ & 0x00000004) == 0x00000004)) {
		output.writeBytes(4, contentId_);
	  }
	  if (((bitField0_ & 0x00000008) == 0x00000008)) {
		output.writeBytes(5, getTrackTypeBytes());
	  }
	  if (((bitField0_ & 0x00000010) == 0x00000010)) {
		output.writeBytes(6, getPolicyBytes());
	  }
	  if (((bitField0_ & 0x00000020) == 0x00000020)) {
		output.writeUInt32(7, keyPeriod_);
	  }
	  // Unknown fields kept from parsing, including unrecognized enum numbers, follow the known
	  // ones.
	  getUnknownFields().writeTo(output);
	}

	/**
	 * The cached size is reused on every later call; -1 means it has not been computed.
	 */
	private int memoizedSerializedSize = -1;
	@Override
	public int getSerializedSize() {
	  int size = memoizedSerializedSize;
	  if (size != -1) return size;

	  size = 0;
	  if (((bitField0_ & 0x00000001) == 0x00000001)) {
		size += com.google.protobuf.CodedOutputStream
			.computeEnumSize(1, algorithm_.getNumber());
	  }
	  {
		int dataSize = 0;
		for (int i = 0; i < keyId_.size(); i++) {
		  dataSize += com.google.protobuf.CodedOutputStream
			  .computeBytesSizeNoTag(keyId_.get(i));
		}
		size += dataSize;
		// Every field-2 tag is the single byte 18, so one tag byte is added per entry; two 16-byte
		// ids give 2*(1+16) + 2 = 36 bytes.
		size += 1 * getKeyIdList().size();
	  }
	  if (((bitField0_ & 0x00000002) == 0x00000002)) {
		size += com.google.protobuf.CodedOutputStream
			.computeBytesSize(3, getProviderBytes());
	  }
	  if (((bitField0_ & 0x00000004) == 0x00000004)) {
		size += com.google.protobuf.CodedOutputStream
			.computeBytesSize(4, contentId_);
	  }
	  if (((bitField0_ & 0x00000008) == 0x00000008)) {
		size += com.google.protobuf.CodedOutputStream
			.computeBytesSize(5, getTrackTypeBytes());
	  }
	  if (((bitField0_ & 0x00000010) == 0x00000010)) {
		size += com.google.protobuf.CodedOutputStream
			.computeBytesSize(6, getPolicyBytes());
	  }
	  if (((bitField0_ & 0x00000020) == 0x00000020)) {
		size += com.google.protobuf.CodedOutputStream
			.computeUInt32Size(7, keyPeriod_);
	  }
	  // Unknown fields add their own size so the total matches what writeTo emits.
	  size += getUnknownFields().getSerializedSize();
	  memoizedSerializedSize = size;
	  return size;
	}

	/**
	 * Decodes a complete byte array; because the initialization check always passes, only
	 * malformed input throws.
	 */
	public static WidevineCencHeader parseFrom(
		final byte[] data)
		throws com.google.protobuf.InvalidProtocolBufferException {
	  return PARSER.parseFrom(data);
	}

	public static Builder newBuilder() { return Builder.create(); }
	@Override
	public Builder newBuilderForType() { return newBuilder(); }
	/**
	 * Copies the prototype's set fields into a fresh builder through mergeFrom.
	 */
	public static Builder newBuilder(final WidevineCencHeader prototype) {
	  return newBuilder().mergeFrom(prototype);
	}
	@Override
	public Builder toBuilder() { return newBuilder(this); }

	@Override
	protected Builder newBuilderForType(
		final BuilderParent parent) {
	  final Builder builder = new Builder(parent);
	  return builder;
	}
	/**
	 * Protobuf type {@code widevine_drm.WidevineCencHeader}
	 */
	public static final class Builder extends
		com.google.protobuf.GeneratedMessage.Builder<Builder>
		implements WidevineCencHeaderOrBuilder {
	  @Override
	  protected FieldAccessorTable
	  internalGetFieldAccessorTable() {
		return WidevineHeader.internal_static_widevine_drm_WidevineCencHeader_fieldAccessorTable
			.ensureFieldAccessorsInitialized(
				WidevineCencHeader.class, Builder.class);
	  }

	  // Construct using com.amazon.avod.drm.widevine.WidevineHeader.WidevineCencHeader.newBuilder()
	  private Builder() {
		maybeForceBuilderInitialization();
	  }

	  private Builder(
		  final BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	  }
	  private void maybeForceBuilderInitialization() {
		if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
		}
	  }
	  private static Builder create() {
		return new Builder();
	  }

	  @Override
	  public Builder clone() {
		// Snapshots the current state through buildPartial and merges it into a new builder, so
		// the copy holds no mutable list shared with this one.
		return create().mergeFrom(buildPartial());
	  }

	  @Override
	  public com.google.protobuf.Descriptors.Descriptor
	  getDescriptorForType() {
		return WidevineHeader.internal_static_widevine_drm_WidevineCencHeader_descriptor;
	  }

	  @Override
	  public WidevineCencHeader getDefaultInstanceForType() {
		return WidevineCencHeader.getDefaultInstance();
	  }

	  @Override
	  public WidevineCencHeader build() {
		// Differs from buildPartial only by the initialization check, which always passes here.
		final WidevineCencHeader result = buildPartial();
		if (!result.isInitialized()) {
		  throw newUninitializedMessageException(result);
		}
		return result;
	  }

	  @Override
	  public WidevineCencHeader buildPartial() {
		final WidevineCencHeader result = new WidevineCencHeader(this);
		// From provider on, builder presence bits sit one position higher than the message's,
		// because builder bit 0x02 marks a mutable key_id list; for example, builder 0x40 for
		// key_period becomes message 0x20.
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
		  to_bitField0_ |= 0x00000001;
		}
		result.algorithm_ = algorithm_;
		// Freezes the list and clears the mutable bit so the message and builder can share it; a
		// later merge of more ids copies it first through ensureKeyIdIsMutable.
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
		  keyId_ = java.util.Collections.unmodifiableList(keyId_);
		  bitField0_ = (bitField0_ & ~0x00000002);
		}
		result.keyId_ = keyId_;
		if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
		  to_bitField0_ |= 0x00000002;
		}
		result.provider_ = provider_;
		if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
		  to_bitField0_ |= 0x00000004;
		}
		result.contentId_ = contentId_;
		if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
		  to_bitField0_ |= 0x00000008;
		}
		result.trackType_ = trackType_;
		if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
		  to_bitField0_ |= 0x00000010;
		}
		result.policy_ = policy_;
		if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
		  to_bitField0_ |= 0x00000020;
		}
		result.keyPeriod_ = keyPeriod_;
		result.bitField0_ = to_bitField0_;
		onBuilt();
		return result;
	  }

	  @Override
	  public Builder mergeFrom(final com.google.protobuf.Message other) {
		// Other message types fall back to the generic descriptor-based merge in the superclass.
		if (other instanceof WidevineCencHeader) {
		  return mergeFrom((WidevineCencHeader) other);
		} else {
		  super.mergeFrom(other);
		  return this;
		}
	  }

	  public Builder mergeFrom(final WidevineCencHeader other) {
		// Merging the default instance changes nothing, so it returns early.
		if (other == WidevineCencHeader.getDefaultInstance()) return this;
		if (other.hasAlgorithm()) {
		  setAlgorithm(other.getAlgorithm());
		}
		// Ids are appended, not replaced; an empty builder list just adopts the other message's
		// immutable list and clears the mutable bit, so copying waits until a further append.
		if (!other.keyId_.isEmpty()) {
		  if (keyId_.isEmpty()) {
			keyId_ = other.keyId_;
			bitField0_ = (bitField0_ & ~0x00000002);
		  } else {
			ensureKeyIdIsMutable();
			keyId_.addAll(other.keyId_);
		  }
		  onChanged();
		}
		if (other.hasProvider()) {
		  // The raw field is copied, whether String or ByteString, with builder bits 0x04, 0x10
		  // and 0x20 marking provider, track_type and policy.
		  bitField0_ |= 0x00000004;
		  provider_ = other.provider_;
		  onChanged();
		}
		if (other.hasContentId()) {
		  setContentId(other.getContentId());
		}
		if (other.hasTrackType()) {
		  bitField0_ |= 0x00000010;
		  trackType_ = other.trackType_;
		  onChanged();
		}
		if (other.hasPolicy()) {
		  bitField0_ |= 0x00000020;
		  policy_ = other.policy_;
		  onChanged();
		}
		if (other.hasKeyPeriod()) {
		  setKeyPeriod(other.getKeyPeriod());
		}
		// Unknown fields from the other message are merged last.
		this.mergeUnknownFields(other.getUnknownFields());
		return this;
	  }

	  @Override
	  public final boolean isInitialized() {
		return true;
	  }

	  @Override
	  public Builder mergeFrom(
		  final com.google.protobuf.CodedInputStream input,
		  final com.google.protobuf.ExtensionRegistryLite extensionRegistry)
		  throws java.io.IOException {
		WidevineCencHeader parsedMessage = null;
		try {
		  // If parsing fails, the finally block still merges whatever was parsed before the error,
		  // and the exception then propagates.
		  parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (com.google.protobuf.InvalidProtocolBufferException e) {
		  parsedMessage = (WidevineCencHeader) e.getUnfinishedMessage();
		  throw e;
		} finally {
		  if (parsedMessage != null) {
			mergeFrom(parsedMessage);
		  }
		}
		return this;
	  }
	  /**
	   * Builder presence bits: 0x01 algorithm, 0x02 key_id list is a private mutable copy, 0x04
	   * provider, 0x08 content_id, 0x10 track_type, 0x20 policy, 0x40 key_period.
	   */
	  private int bitField0_;

	  // optional .widevine_drm.WidevineCencHeader.Algorithm algorithm = 1;
	  private Algorithm algorithm_ = Algorithm.UNENCRYPTED;
	  /**
	   * <code>optional .widevine_drm.WidevineCencHeader.Algorithm algorithm = 1;</code>
	   */
	  public Builder setAlgorithm(final Algorithm value) {
		// Null is rejected; an unset value is shown only by a clear presence bit.
		if (value == null) {
		  throw new NullPointerException();
		}
		bitField0_ |= 0x00000001;
		algorithm_ = value;
		onChanged();
		return this;
	  }

	  // repeated bytes key_id = 2;
	  private List<com.google.protobuf.ByteString> keyId_ = java.util.Collections.emptyList();
	  private void ensureKeyIdIsMutable() {
		// Copies on first write, so a list adopted from a message, or the shared empty default, is
		// never changed in place.
		if (!((bitField0_ & 0x00000002) == 0x00000002)) {
		  keyId_ = new ArrayList<com.google.protobuf.ByteString>(keyId_);
		  bitField0_ |= 0x00000002;
		}
	  }
	  /**
	   * <code>repeated bytes key_id = 2;</code>
	   */
	  public int getKeyIdCount() {
		return keyId_.size();
	  }

	  // optional string provider = 3;
	  private Object provider_ = "";

	  // optional bytes content_id = 4;
	  private com.google.protobuf.ByteString contentId_ = com.google.protobuf.ByteString.EMPTY;
	  /**
	   * <code>optional bytes content_id = 4;</code>
	   */
	  public Builder setContentId(final com.google.protobuf.ByteString value) {
		if (value == null) {
		  throw new NullPointerException();
		}
		bitField0_ |= 0x00000008;
		contentId_ = value;
		onChanged();
		return this;
	  }

	  // optional string track_type = 5;
	  private Object trackType_ = "";

	  // optional string policy = 6;
	  private Object policy_ = "";

	  // optional uint32 key_period = 7;
	  private int keyPeriod_;
	  /**
	   * <code>optional uint32 key_period = 7;</code>
	   */
	  public int getKeyPeriod() {
		return keyPeriod_;
	  }
	  /**
	   * <code>optional uint32 key_period = 7;</code>
	   */
	  public Builder setKeyPeriod(final int value) {
		// Uses builder bit 0x40, which buildPartial turns into message bit 0x20.
		bitField0_ |= 0x00000040;
		keyPeriod_ = value;
		onChanged();
		return this;
	  }

	  // @@protoc_insertion_point(builder_scope:widevine_drm.WidevineCencHeader)
	}

	static {
	  // The default instance skips both builder and parser and then takes proto defaults; with no
	  // presence bits set and no key ids, it serializes to zero bytes.
	  defaultInstance = new WidevineCencHeader(true);
	  defaultInstance.initFields();
	}
  }
  /**
   * Shared by message and builder; it adds nothing to MessageOrBuilder.
   */
  public interface WidevineCencHeaderOrBuilder extends
	  // @@protoc_insertion_point(interface_extends:widevine_drm.WidevineCencHeader)
	  com.google.protobuf.MessageOrBuilder {
  }
  private static final com.google.protobuf.Descriptors.Descriptor
	  internal_static_widevine_drm_WidevineCencHeader_descriptor;
  private static
  final GeneratedMessage.FieldAccessorTable internal_static_widevine_drm_WidevineCencHeader_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.FileDescriptor
	  descriptor;
  static {
	// Serialized descriptor of the proto file as one concatenated string; the runtime parses it
	// into the FileDescriptor used by getDescriptor and reflection.
	final String[] descriptorData = {
		"\n\025widevine_header.proto\022\014widevine_drm\"\353\001\n"
			+ "\022WidevineCencHeader\022=\n\talgorithm\030\001 \001(\0162*."
			+ "widevine_drm.WidevineCencHeader.Algorithm"
			+ "\022\016\n\006key_id\030\002 \003(\014\022\020\n\010provider\030\003 \001(\t\022\022\n\ncon"
			+ "tent_id\030\004 \001(\014\022\022\n\ntrack_type\030\005 \001(\t\022\016\n\006pol"
			+ "icy\030\006 \001(\t\022\022\n\nkey_period\030\007 \001(\r\"(\n\tAlgorith"
			+ "m\022\017\n\013UNENCRYPTED\020\000\022\n\n\006AESCTR\020\001B\036\n\034com.ama"
			+ "zon.avod.drm.widevine"
	};
	com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
		new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
		  @Override
		  public ExtensionRegistry assignDescriptors(
			  final com.google.protobuf.Descriptors.FileDescriptor root) {
			// The callback only stores the built root descriptor; returning null registers no
			// extensions.
			descriptor = root;
			return null;
		  }
		};
	// Builds the file descriptor with no dependencies; the assigner sets descriptor before the
	// lines below read it.
	com.google.protobuf.Descriptors.FileDescriptor
		.internalBuildGeneratedFileFrom(descriptorData,
			new com.google.protobuf.Descriptors.FileDescriptor[] {
			}, assigner);
	// The message type is the first one in the file descriptor.
	internal_static_widevine_drm_WidevineCencHeader_descriptor =
		getDescriptor().getMessageTypes().get(0);
	// One camel-case name per field, in field-number order; the table is completed lazily by
	// ensureFieldAccessorsInitialized.
	internal_static_widevine_drm_WidevineCencHeader_fieldAccessorTable = new
		GeneratedMessage.FieldAccessorTable(
		internal_static_widevine_drm_WidevineCencHeader_descriptor,
		new String[] {
			"Algorithm", "KeyId", "Provider", "ContentId", "TrackType", "Policy", "KeyPeriod",
		});
  }

  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
	// Returns the descriptor stored by the assigner during class initialization.
	return descriptor;
  }
}

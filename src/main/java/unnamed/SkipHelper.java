package unnamed;

import java.io.EOFException;

/**
 * Skips values of the scalar and map types by reading them.
 */
public final class SkipHelper {

    public static void skipValue(Buffer2 reader, FieldType type) throws EOFException {
        switch (type) {
            case BT_BOOL:
                reader.readBool();
                break;
            case BT_UINT8:
            case BT_INT8:
                reader.readByte();
                break;
            case BT_UINT16:
                reader.readFixedI16();
                break;
            case BT_INT16:
                reader.readI16();
                break;
            case BT_UINT32:
                reader.readFixedI32();
                break;
            case BT_INT32:
                reader.readVarI32();
                break;
            case BT_UINT64:
                reader.readFixedI64();
                break;
            case BT_INT64:
                reader.readVarI64();
                break;
            case BT_FLOAT:
                reader.readFloat();
                break;
            case BT_DOUBLE:
                reader.readDouble();
                break;
            case BT_STRING:
                reader.readString();
                break;
            case BT_WSTRING:
                reader.readWString();
                break;
            case BT_MAP: {
                MessageBegin map = reader.readMessageBegin();
                for (int i = 0; i < map.size; i++) {
                    reader.skip(map.keyType);
                    reader.skip(map.valueType);
                }
                reader.readEnd();
                break;
            }
            default:
                throw new IllegalArgumentException("Cannot skip a value of type " + type);
        }
    }
}

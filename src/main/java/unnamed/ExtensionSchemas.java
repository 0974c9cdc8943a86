/*
 * Supplies protobuf extension schemas. The lite schema is always built, while the full one is
 * created by reflection at class load and left null if that fails, in which case getFullSchema
 * throws.
 */
package unnamed;

public final class ExtensionSchemas {
   public static final ProtoExtensionSchema<?> LITE_SCHEMA = new LiteExtensionSchema();
   public static final ProtoExtensionSchema<?> FULL_SCHEMA;

   static {
      ProtoExtensionSchema schema = null;
      try {
         // Loading by name means that a missing class or a failing constructor is caught here,
         // instead of breaking class initialization.
         schema = (ProtoExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         // Full runtime is not available; only the lite schema can be used.
      }
      FULL_SCHEMA = schema;
   }

   public static ProtoExtensionSchema<?> getFullSchema() {
      if (FULL_SCHEMA != null) {
         return FULL_SCHEMA;
      } else {
         throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
      }
   }

   public static ProtoExtensionSchema<?> getLiteSchema() {
      return LITE_SCHEMA;
   }
}

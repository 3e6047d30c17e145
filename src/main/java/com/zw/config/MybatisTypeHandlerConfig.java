/*
 * Registers MyBatis type handlers for LocalDate and LocalDateTime that go through java.sql.Date
 * and Timestamp instead of the result set's typed getObject. A ConfigurationCustomizer bean adds
 * both handlers to the MyBatis configuration as it is built. Each handler writes through setDate
 * or setTimestamp and reads by column name, by column index or from a callable statement. Every
 * read passes the raw JDBC value through a null-safe converter.
 */
package com.zw.config;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description: 日期类型处理：ShardingSphere的结果集不支持getObject(列, 类型)，按Date/Timestamp读写
 */
@Configuration
public class MybatisTypeHandlerConfig {

    /**
     * Spring Boot's MyBatis auto-configuration applies each ConfigurationCustomizer bean while it
     * builds the configuration, so these handlers become the defaults for the two types.
     */
    @Bean
    public ConfigurationCustomizer dateTypeHandlerCustomizer() {
        return configuration -> {
            // Registered by Java type alone, so it serves any LocalDate property or parameter
            // whatever its JDBC type.
            configuration.getTypeHandlerRegistry().register(LocalDate.class, new BaseTypeHandler<LocalDate>() {
                @Override
                public void setNonNullParameter(PreparedStatement ps, int i, LocalDate value, JdbcType jdbcType)
                        throws SQLException {
                    // BaseTypeHandler calls this only for non-null values; it sets nulls itself.
                    ps.setDate(i, Date.valueOf(value));
                }

                @Override
                public LocalDate getNullableResult(ResultSet rs, String columnName) throws SQLException {
                    // getDate yields null for SQL NULL, which toLocalDate passes through as null.
                    return toLocalDate(rs.getDate(columnName));
                }

                @Override
                public LocalDate getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
                    return toLocalDate(rs.getDate(columnIndex));
                }

                @Override
                public LocalDate getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
                    return toLocalDate(cs.getDate(columnIndex));
                }
            });
            configuration.getTypeHandlerRegistry().register(LocalDateTime.class, new BaseTypeHandler<LocalDateTime>() {
                @Override
                public void setNonNullParameter(PreparedStatement ps, int i, LocalDateTime value, JdbcType jdbcType)
                        throws SQLException {
                    // Timestamp.valueOf keeps the local fields in the JVM default zone, e.g.
                    // 2020-04-21T08:30 is sent as 08:30 with no offset shift.
                    ps.setTimestamp(i, Timestamp.valueOf(value));
                }

                @Override
                public LocalDateTime getNullableResult(ResultSet rs, String columnName) throws SQLException {
                    return toLocalDateTime(rs.getTimestamp(columnName));
                }

                @Override
                public LocalDateTime getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
                    return toLocalDateTime(rs.getTimestamp(columnIndex));
                }

                @Override
                public LocalDateTime getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
                    return toLocalDateTime(cs.getTimestamp(columnIndex));
                }
            });
        };
    }

    /**
     * Null-safe bridge shared by the three LocalDate readers.
     */
    private static LocalDate toLocalDate(Date date) {
        return date == null ? null : date.toLocalDate();
    }

    /**
     * Null-safe bridge shared by the three LocalDateTime readers.
     */
    private static LocalDateTime toLocalDateTime(Timestamp timestamp) {
        return timestamp == null ? null : timestamp.toLocalDateTime();
    }
}
